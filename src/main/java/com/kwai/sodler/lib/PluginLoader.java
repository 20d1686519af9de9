/*
 * Base plugin loader that validates a plugin path and marks the plugin loaded. load builds a File
 * from the path, runs checkFile, and calls markLoaded only when no exception is thrown. checkFile
 * rejects a null or missing file with LoadError code 4001, while a path failing its prefix test is
 * only logged and loading continues.
 */
package com.kwai.sodler.lib;

import android.content.Context;

import com.kwai.sodler.lib.a.PluginBase;
import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;

/**
 * Loads a plugin from a file.
 *
 */
public class PluginLoader extends PluginBase {

  // encoded strings, read through decode()
  private static short[] ENCODED = {6643, 6607, 6596, 6604, 6597, 6610, 6542, 6611, 6601, 6605, 6608, 6604, 6597, 6542,
      6608, 6593, 6595, 6603, 6593, 6599, 6597, 1794, 1843, 1828, 1824, 1845, 1828, 1889, 1841, 1837, 1844, 1830,
      1832, 1839, 1889, 1841, 1824, 1826, 1834, 1824, 1830, 1828, 1889, 1828, 1839, 1845, 1832, 1845, 1848, 1903,
      3393, 3453, 3446, 3454, 3447, 3424, 3388, 3425, 3451, 3455, 3426, 3454, 3447, 3388, 3426, 3443, 3441, 3449,
      3443, 3445, 3447, 1551, 1604, 1601, 1620, 1601, 1551, 7707, 7722, 7729, 7802, 7740, 7731, 7734, 7743, 7802,
      7721, 7743, 7743, 7735, 7721, 7802, 7726, 7733, 7802, 7734, 7733, 7737, 7739, 7726, 7743, 7802, 7731, 7732,
      7802, 7743, 7714, 7726, 7743, 7720, 7732, 7739, 7734, 7802, 7722, 7739, 7726, 7730, 7802, 7794, 7732, 7733,
      7726, 7802, 7743, 7714, 7743, 7737, 7727, 7726, 7739, 7736, 7734, 7743, 7795, 7798, 7802, 7722, 7739, 7726,
      7730, 7802, 7783, 7802, 1373, 1388, 1399, 1340, 1402, 1397, 1392, 1401, 1340, 1394, 1395, 1384, 1340, 1401,
      1380, 1397, 1391, 1384, 1330};

  // XOR-decodes the slice [start, end) of ENCODED with the given key
  private static String decode(int start, int end, int key) {
    // Each char is the table entry XORed with key; start and end must stay within the table with
    // end not below start.
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  public PluginLoader(String pluginName) {
    super(pluginName);
  }

  /**
   * The pluginDir argument is treated as a path to the plugin file; subclasses call this after
   * their own steps to reach markLoaded.
   */
  @Override public void load(Context appContext, String pluginDir) throws PluginError.LoadError {
    PluginLog.info(decode(0, 21, 6560), decode(21, 50, 1857));
    File file = new File(pluginDir);
    checkFile(file);
    markLoaded();
  }

  /**
   * Check plugin file correct
   *
   * @param file plugin file
   * @throws PluginError.LoadError
   */
  protected void checkFile(File file) throws PluginError.LoadError {
    // The null test comes first so exists() is never called on null.
    if (file == null || !file.exists()) {
      String errorMsg = decode(144, 163, 1308);
      PluginLog.error(decode(50, 71, 3346), errorMsg);
      throw new PluginError.LoadError(errorMsg, 4001);
    }
    String pathPrefix = decode(71, 77, 1568);
    // The absolute path is trimmed before the prefix comparison, so surrounding whitespace does
    // not affect the result.
    if (!file.getAbsolutePath().trim().startsWith(pathPrefix)) {
      // A mismatched prefix is logged with the full path but no exception is thrown, so the caller
      // still marks the plugin loaded.
      String errorMsg = decode(77, 144, 7770) + file.getAbsolutePath();
      PluginLog.error(decode(50, 71, 3346), errorMsg);
    }
  }
}
