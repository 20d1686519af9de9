package com.kwai.sodler.lib.model;

import java.util.HashMap;

/**
 * Where a plugin's current version is downloaded from: its URL (detail), the MD5 of its file (tag),
 * its version (description), whether only Wi-Fi may fetch it, and the MD5s of its native libraries
 * by file name.
 */
public class DownloadConfig {

    public String description;
    public String detail;
    public String tag;
    public long time;
    public boolean wifiOnly;
    public HashMap<String, String> fileMd5s = new HashMap<>();
}
