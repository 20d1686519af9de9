package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class InstallActivateReminderConfigItem extends ObjectConfigItem<InstallActivateReminderConfigItem.InstallActivateReminderConfig> {
    public InstallActivateReminderConfigItem() {
        super("installActivateReminderConfig", new InstallActivateReminderConfig());
    }

    @Override
    protected InstallActivateReminderConfig create() {
        return new InstallActivateReminderConfig();
    }

    /** A model that InstallActivateReminderConfigParser reads and writes. */
    public static class InstallActivateReminderConfig extends JsonModelBase {
        public int noticeTotalCount;
        public int perAppNoticeCount;
        public int noticeAppearTime;
        public int noticeContinueTime;
    }
}
