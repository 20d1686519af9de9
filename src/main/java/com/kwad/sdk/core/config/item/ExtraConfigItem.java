package com.kwad.sdk.core.config.item;

/** The server's extra settings, kept as their JSON text. */
public class ExtraConfigItem extends StringConfigItem {
    public ExtraConfigItem() {
        super("extraConfig", "");
    }
}
