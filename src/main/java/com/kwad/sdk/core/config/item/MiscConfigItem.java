package com.kwad.sdk.core.config.item;

/** The server's miscellaneous settings, kept as their JSON text. */
public class MiscConfigItem extends StringConfigItem {
    public MiscConfigItem() {
        super("miscConfig", "");
    }
}
