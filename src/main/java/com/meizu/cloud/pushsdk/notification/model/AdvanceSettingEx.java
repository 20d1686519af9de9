package com.meizu.cloud.pushsdk.notification.model;

/**
 * The notification's own sound, by the name of a sound file (NotificationHelper.getRingtoneUri).
 */
public class AdvanceSettingEx {
    private String soundTitle;

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
