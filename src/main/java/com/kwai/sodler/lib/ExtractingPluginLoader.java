/*
 * Loads a plugin by extracting its native libraries into a directory beside the plugin file,
 * checking them against expected MD5 sums, and registering that directory with the class loader
 * before the plugin is marked loaded. load drives the sequence: checkFile, getOptimizedDir (stored
 * in the inherited field file), extractPlugins, verifyChecksums, injection while holding the
 * Runtime object's monitor, then super.load. Extraction unpacks into a temporary sibling directory
 * and moves each library into the target directory. If the target directory already has entries,
 * extraction is skipped and the checksum step gets an empty set.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.sodler.lib.ext.NativeLibInjector;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.plugin.FileUtils;
import com.kwai.sodler.lib.plugin.PluginExtractor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * @see PluginExtractor
 *
 */
public class ExtractingPluginLoader extends PluginLoader {

  // encoded strings, read through decode()
  private static short[] ENCODED = {5944, 5905, 5952, 5973, 5910, 5917, 5904, 5910, 5918, 5973, 5904, 5895, 5895, 5914,
      5895, 5977, 5907, 5916, 5915, 5905, 5973, 3182, 3111, 3130, 3105, 3111, 3122, 3126, 3170, 9254, 9217, 9244,
      9243, 9230, 9219, 9219, 9295, 9247, 9219, 9242, 9224, 9222, 9217, 9295, 9244, 9216, 9295, 9219, 9222, 9229,
      9244, 9283, 9295, 9227, 9226, 9244, 9243, 9259, 9222, 9245, 9295, 9298, 9295, 8308, 8264, 8259, 8267, 8258,
      8277, 8201, 8276, 8270, 8266, 8279, 8267, 8258, 8201, 8308, 8264, 8299, 8270, 8261, 9854, 9794, 9801, 9793,
      9800, 9823, 9731, 9822, 9796, 9792, 9821, 9793, 9800, 9731, 9854, 9794, 9825, 9796, 9807, 8924, 8955, 8934,
      8929, 8948, 8953, 8953, 8885, 8933, 8953, 8928, 8946, 8956, 8955, 8885, 8934, 8954, 8885, 8953, 8956, 8951,
      8934, 8891};

  // XOR-decodes the slice [start, end) of ENCODED with the given key
  private static String decode(int start, int end, int key) {
    // Each output char is the table entry at start + index XORed with key, so end must not be
    // below start or past the table length, or the array allocation or indexing throws.
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  public ExtractingPluginLoader(String pluginName) {
    super(pluginName);
  }

  /**
   * Does nothing when installInfo is null, has no MD5 entries, or the set is null. Files are
   * matched to expected sums by bare file name, and the first mismatch stops the loop.
   */
  private void verifyChecksums(Set<File> extractedNativeLibs) throws PluginError.LoadError {
    // check md5
    if (installInfo != null && installInfo.fileMd5s.size() > 0 && extractedNativeLibs != null) {
      HashMap<String, String> checksums = installInfo.fileMd5s;
      for (File nativeLibFile : extractedNativeLibs) {
        String actualMd5 = FileUtils.fileMd5(nativeLibFile);
        String fileName = nativeLibFile.getName();
        String expectedMd5 = checksums.get(fileName);

        // files without an expected md5 are not checked
        if (expectedMd5 != null && !TextUtils.equals(actualMd5, expectedMd5)) {
          // Every file in the set is deleted, including ones that already matched, so none of this
          // batch stays in the native lib directory; the LoadError carries code 4008.
          deleteFiles(extractedNativeLibs);
          Exception e = new Exception(
              fileName + decode(0, 21, 6005) + actualMd5 + decode(21, 29, 3138) + expectedMd5);
          throw new PluginError.LoadError(e, 4008);
        }
      }
    }
  }

  private void deleteFiles(Set<File> files) {
    for (File file : files) {
      FileUtils.delete(file);
    }
  }

  /**
   * Returns only the libraries actually moved into optimizedDir; the caller passes this set on to
   * checksum verification.
   */
  protected Set<File> extractPlugins(Context appContext, File pluginFile, File optimizedDir)
      throws IOException {
    String logTag = decode(63, 82, 8231);
    PluginLog.info(logTag, decode(29, 63, 9327) + optimizedDir);
    Set<File> extractedNativeLibs = new HashSet<File>();
    String[] optimizedFiles = optimizedDir.list();
    // A non-empty directory is taken as already extracted, so the existing files are reused and,
    // because the returned set is empty, none of them are checksummed.
    if (optimizedFiles != null && optimizedFiles.length > 0) {
      return extractedNativeLibs;
    }
    // optimizedDir lives in the plugin file's parent, so the temp directory sits next to it in
    // that same parent.
    File tempDir = new File(optimizedDir.getParentFile(), config.getTempDirName());
    FileUtils.createDirectory(tempDir);

    Set<String> extractedSoLibs = PluginExtractor.extractZip(pluginFile, tempDir);

    // When extractZip returns null, the temp directory is left in place and the empty set is
    // returned.
    if (extractedSoLibs != null) {
      // Move each extracted library from the temp dir into optimizedDir.
      for (String extractedSoLib : extractedSoLibs) {
        File nativeLibFile =
            PluginExtractor.moveNativeLib(appContext, tempDir, extractedSoLib, optimizedDir);
        // A library whose move returns null is left out of the set and is therefore never
        // checksummed.
        if (nativeLibFile != null) {
          extractedNativeLibs.add(nativeLibFile);
        }
      }
      FileUtils.delete(tempDir);
    }

    return extractedNativeLibs;
  }

  @Override
  public void load(Context appContext, String pluginFilePath) throws PluginError.LoadError {
    final String logTag = decode(82, 101, 9773);

    PluginLog.info(logTag, decode(101, 124, 8853));
    File pluginFile = new File(pluginFilePath);
    checkFile(pluginFile);
    // The inherited field file is assigned here because the injection step further down reads it.
    try {
      // create dir to extract zip file and native so libs
      file = getOptimizedDir(pluginFile);
    } catch (IOException e) {
      throw new PluginError.LoadError(e, 4003);
    }

    // Extract the native libs from the plugin.
    Set<File> extractedSoLibFiles;
    try {
      // Extraction IOExceptions use code 4004, the same code used for injection failures;
      // directory creation failures use 4003.
      extractedSoLibFiles = extractPlugins(appContext, pluginFile, file);
    } catch (IOException e) {
      throw new PluginError.LoadError(e, 4004);
    }

    // Verify Checksums after extractSoFiles.
    verifyChecksums(extractedSoLibFiles);
    // Sync lock Runtime
    synchronized (Runtime.getRuntime()) {
      try {
        // register the native library dir with this class loader
        NativeLibInjector.inject(getClass().getClassLoader(), file);
      } catch (Throwable e) {
        throw new PluginError.LoadError(e, 4004);
      }
    }

    // Mark plugin loaded
    super.load(appContext, pluginFilePath);
  }

  /**
   * Get native lib dir
   *
   * @param pluginFile plugin file
   * @return the directory, created if needed
   * @throws IOException
   */
  public File getOptimizedDir(File pluginFile) throws IOException {
    // Target directory is a child of the plugin file's parent, named by config.
    File optimizedDir = new File(pluginFile.getParentFile(), config.getNativeLibDirName());
    FileUtils.createDirectory(optimizedDir);

    return optimizedDir;
  }
}
