package com.kwai.sodler.lib.a;

import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;
import java.io.IOException;

/**
 * The plugins' storage: where each plugin version is installed, and its temporary files.
 */
public interface UpdateStage {

    void checkFreeSpace() throws IOException;

    boolean installIfAllowed(String plugin, String version);

    String install(PluginBase plugin) throws PluginError.InstallError;

    String getDirFile(String filename);

    void deleteFile(String filename);

    File createTempFile(String ext) throws IOException;

    String getPluginPath(String version, String location);
}
