/*
 * Runs a PluginTask through one update attempt: it reports start, runs prepareUpdate (which may
 * consult the host registry and sets status through handleResult), then branches on the task
 * status. Status 2 copies the task's source asset into a temp file from the host's update stage,
 * retrying until retries run out or the task is cancelled; status 3 hands a temp file to the
 * listener to install. The paths that return end in notifyFinish or notifyCancel, and failures go
 * through reportUpdateError, which also ends in notifyFinish. Status values written here are 1
 * success, 3 ready to install, -2 prepare exception, -3 no config or no name, -4 update error, -7
 * cancelled.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.sodler.lib.a.InstallStage;
import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.model.DownloadConfig;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.plugin.FileUtils;

import java.io.File;

/**
 * An updater which can decide if a Plugin need update and do the installation.
 *
 */
class PluginUpdater implements InstallStage {

  // encoded strings, read through decode()
  private static short[] ENCODED = {4720, 4684, 4679, 4687, 4678, 4689, 4621, 4694, 4691, 4679, 4674, 4695, 4678, 7563,
      7597, 7607, 7600, 7609, 7678, 7601, 7600, 7602, 7607, 7600, 7611, 7678, 7598, 7602, 7595, 7609, 7607, 7600,
      7664, 9794, 9827, 9772, 9837, 9850, 9837, 9829, 9824, 9837, 9838, 9824, 9833, 9772, 9852, 9824, 9849, 9835,
      9829, 9826, 9760, 9772, 9837, 9838, 9827, 9854, 9848, 9762, 37, 14, 22, 15, 13, 14, 0, 5, 65, 15, 4, 22, 65,
      17, 13, 20, 6, 8, 15, 77, 65, 23, 4, 19, 18, 8, 14, 15, 65, 92, 65, 4113, 4125, 4168, 4175, 4177, 4125,
      4096, 4125, 6640, 6599, 6611, 6615, 6599, 6609, 6614, 6530, 6608, 6599, 6607, 6605, 6614, 6599, 6530, 6610,
      6606, 6615, 6597, 6603, 6604, 6530, 6603, 6604, 6596, 6605, 6530, 6596, 6595, 6603, 6606, 6542, 6530, 6603,
      6606, 6606, 6599, 6597, 6595, 6606, 6530, 6605, 6604, 6606, 6603, 6604, 6599, 6530, 6610, 6606, 6615, 6597,
      6603, 6604, 6540, 644, 645, 686, 665, 665, 644, 665, 715, 664, 671, 650, 671, 654, 715, 726, 715, 1873,
      1901, 1894, 1902, 1895, 1904, 1836, 1911, 1906, 1894, 1891, 1910, 1895, 4438, 4439, 4428, 4376, 4417, 4445,
      4428, 4376, 4427, 4429, 4424, 4424, 4439, 4426, 4428, 4445, 4444, 4377, 5067, 5066, 5108, 5078, 5057, 5105,
      5076, 5056, 5061, 5072, 5057, 4996, 5079, 5072, 5061, 5072, 5057, 4996, 5017, 4996, 4131, 4127, 4116, 4124,
      4117, 4098, 4190, 4101, 4096, 4116, 4113, 4100, 4117, 603, 602, 631, 597, 602, 599, 593, 600, 593, 592, 532,
      583, 576, 597, 576, 593, 532, 521, 532, 1345, 1405, 1398, 1406, 1399, 1376, 1340, 1383, 1378, 1398, 1395,
      1382, 1399, 5681, 5680, 5646, 5681, 5677, 5674, 5643, 5678, 5690, 5695, 5674, 5691, 5758, 5677, 5674, 5695,
      5674, 5691, 5758, 5731, 5758, 7547, 7495, 7500, 7492, 7501, 7514, 7430, 7517, 7512, 7500, 7497, 7516, 7501,
      141, 170, 191, 172, 170, 254, 171, 174, 186, 191, 170, 187, 242, 254, 183, 186, 254, 227, 254, 3410, 3438,
      3429, 3437, 3428, 3443, 3375, 3444, 3441, 3429, 3424, 3445, 3428, 9540, 9569, 9589, 9584, 9573, 9588, 9325,
      9295, 9280, 9230, 9280, 9281, 9306, 9230, 9289, 9291, 9306, 9230, 9306, 9291, 9283, 9310, 9230, 9288, 9287,
      9282, 9291, 9218, 9230, 9291, 9308, 9308, 9281, 9308, 9230, 9235, 9230, 3836, 3777, 3789, 3787, 3800, 3802,
      3789, 3737, 3785, 3797, 3788, 3806, 3792, 3799, 3737, 3807, 3787, 3798, 3796, 3737, 3800, 3786, 3786, 3804,
      3789, 3786, 3737, 3786, 3788, 3802, 3802, 3804, 3786, 3786, 3735, 4896, 4893, 4881, 4887, 4868, 4870, 4881,
      4933, 4867, 4868, 4876, 4873, 4937, 4933, 4887, 4864, 4881, 4887, 4892, 4933, 8015, 8056, 8041, 8047, 8036,
      7997, 8056, 8037, 8041, 8047, 8060, 8062, 8041, 7997, 8271, 8306, 8318, 8312, 8299, 8297, 8318, 8234, 8314,
      8294, 8319, 8301, 8291, 8292, 8234, 8300, 8312, 8293, 8295, 8234, 8299, 8313, 8313, 8303, 8318, 8313, 8234,
      8300, 8299, 8291, 8294, 8230, 8234, 8303, 8312, 8312, 8293, 8312, 8234, 8247, 8234, 7811, 7848, 7856, 7849,
      7851, 7848, 7846, 7843, 7911, 7863, 7851, 7858, 7840, 7854, 7849, 7911, 7848, 7849, 7851, 7854, 7849, 7842,
      7911, 7860, 7858, 7844, 7844, 7842, 7860, 7860, 7913, 7225, 7186, 7178, 7187, 7185, 7186, 7196, 7193, 7261,
      7181, 7185, 7176, 7194, 7188, 7187, 7261, 7195, 7196, 7188, 7185, 7249, 7261, 7192, 7183, 7183, 7186, 7183,
      7261, 7232, 7261, 8692, 8648, 8643, 8651, 8642, 8661, 8585, 8658, 8663, 8643, 8646, 8659, 8642, 585, 638,
      618, 622, 638, 616, 623, 571, 617, 638, 630, 628, 623, 638, 571, 619, 631, 622, 636, 626, 629, 571, 626,
      629, 637, 628, 565, 764, 715, 735, 731, 715, 733, 730, 654, 732, 715, 707, 705, 730, 715, 654, 734, 706,
      731, 713, 711, 704, 654, 711, 704, 712, 705, 654, 712, 719, 711, 706, 642, 654, 715, 732, 732, 705, 732,
      654, 659, 654};

  /**
   * Set through setListener; needed for the status 3 install path, which throws a RuntimeException
   * when it is null.
   */
  private Listener listener;
  /**
   * Holds the application context rather than whichever context was passed in; used to read asset
   * sources.
   */
  private final Context appContext;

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

  PluginUpdater(Context context) {
    this.appContext = context.getApplicationContext();
  }

  /**
   * Handle plugin update
   *
   * @param result see details at {@link PluginUpdater#prepareUpdate(PluginTask)}
   */
  private void handleResult(int result, PluginTask task) {
    // Only 0 and -1 are handled; any other value leaves the task unchanged. For 0, a null
    // DownloadConfig sets -3, otherwise status 3 and the config's detail, time, tag and
    // description are copied onto the task. For -1 the task gets -3 and is marked failed with no
    // error object.
    String tag = decode(0, 13, 4643);

    if (result == 0) {
      PluginLog.debug(tag, decode(13, 33, 7646));

      DownloadConfig downloadConfig = DownloadConfigFactory.create(appContext, task);
      if (downloadConfig == null) {
        PluginLog.debug(tag, decode(33, 60, 9740));
        task.withStatus(-3);
      } else {
        PluginLog.debug(tag, decode(60, 91, 97) + downloadConfig.description + decode(91, 99, 4157) + downloadConfig.detail);

        task.withStatus(3);
        task.setDetail(downloadConfig.detail);
        task.setTime(downloadConfig.time);
        task.setTag(downloadConfig.tag);
        task.setDescription(downloadConfig.description);
      }
    } else if (result == -1) {
      PluginLog.debug(tag, decode(99, 154, 6562));
      task.withStatus(-3);
      task.markUpdateFailed(null);
    }
  }

  /**
   * Sets status -4, stores the error and marks the update failed before notifying, so the
   * reporter's onFinish sees the failure state; there is no separate failure callback.
   */
  private void reportUpdateError(PluginTask task, PluginError.UpdateError error) {
    String logTag = decode(154, 170, 747) + task.getStatus();
    PluginLog.verbose(decode(170, 183, 1794), logTag);
    task.withStatus(-4);
    task.withError(error);
    task.markUpdateFailed(error);
    notifyFinish(task);
  }

  /**
   * UpdateError and CancelError from the listener propagate to update, which turns them into a
   * failure report or a cancel.
   */
  private void installPlugin(PluginTask task, File pluginDir) throws PluginError.UpdateError {
    if (listener != null) {
      listener.onInstalled(task, pluginDir);
    } else {
      throw new RuntimeException(decode(183, 201, 4408));
    }
  }

  private void notifyStart(PluginTask task) {
    String logTag = decode(201, 221, 5028) + task.getStatus();
    PluginLog.verbose(decode(221, 234, 4208), logTag);
    task.getReporter().onStart(task);
  }

  /**
   * Status -7 is set before the reporter callback so onCancel observes the cancelled status.
   */
  private void notifyCancel(PluginTask task) {
    String logTag = decode(234, 253, 564) + task.getStatus();
    PluginLog.verbose(decode(253, 266, 1298), logTag);
    task.withStatus(-7);
    task.getReporter().onCancel(task);
  }

  private void notifyFinish(PluginTask task) {
    String logTag = decode(266, 287, 5726) + task.getStatus();
    PluginLog.verbose(decode(287, 300, 7464), logTag);
    task.getReporter().onFinish(task);
  }

  /**
   * prepareUpdate's return value is not used; it works by changing the task's status, which the
   * branches below read.
   */
  @Override public PluginTask update(PluginTask task) {
    String pluginName = decode(300, 319, 222) + task.getPluginName();
    String logTag = decode(319, 332, 3329);

    PluginLog.verbose(logTag, pluginName);
    task.appendLog(decode(332, 338, 9489));
    notifyStart(task);

    prepareUpdate(task);
    // A cancel during preparation ends the run with notifyCancel, before any free-space check or
    // file creation.
    if (task.isCancelled()) {
      notifyCancel(task);
      return task;
    }

    // Free space is checked and a temp file created before copying; either failure ends the run
    // with code 2005 or 2003 respectively.
    if (task.getStatus() == 2) {
      File pluginDir;
      try {
        task.getHost().getUpdateStage().checkFreeSpace();
      } catch (Throwable e) {
        PluginLog.trace(logTag, e);
        reportUpdateError(task,
            new PluginError.UpdateError(e, 2005));
        return task;
      }

      try {
        pluginDir = task.getHost().getUpdateStage().createTempFile(task.getPluginName());
      } catch (Throwable e) {
        PluginLog.debug(logTag, decode(338, 369, 9262) + e.getLocalizedMessage());
        PluginLog.trace(logTag, e);
        reportUpdateError(task, new PluginError.UpdateError(e, 2003));
        return task;
      }

      // i counts failed copy attempts for logging only; the retry budget lives on the task. With i
      // at 0, the first failure logs 0 and, after the post-increment, appends 1 to the task log.
      int i = 0;
      task.setRetries(task.getHost().getConfig().getRetryCount());
      // Cancellation is re-checked before each attempt, so a cancel between retries exits the loop
      // to notifyCancel.
      while (!task.isCancelled()) {
        try {
          FileUtils.copyAssetToFile(appContext, task.getSource(), pluginDir);
          PluginLog.debug(logTag, decode(369, 404, 3769));
          // The task's version is set to the temp file's absolute path.
          task.setVersion(pluginDir.getAbsolutePath());
          task.withStatus(1);
          notifyFinish(task);
          return task;
        } catch (Throwable throwable) {
          PluginLog.trace(logTag, throwable);
          try {
            // consumeRetry throwing RetryError means the budget is spent; the last copy failure is
            // then reported with code 2004.
            task.consumeRetry();
            PluginLog.debug(logTag, decode(404, 424, 4965) + i++);
            task.appendLog(decode(424, 438, 7965) + i);
          } catch (PluginError.RetryError retryError) {
            PluginLog.debug(logTag, decode(438, 479, 8202) + throwable.toString());
            reportUpdateError(task, new PluginError.UpdateError(throwable, 2004));
            return task;
          }
        }
      }

      notifyCancel(task);
      return task;

    } else if (task.getStatus() == 3) {
      File pluginDir;
      try {
        task.getHost().getUpdateStage().checkFreeSpace();
      } catch (Throwable e) {
        PluginLog.trace(logTag, e);
        reportUpdateError(task,
            new PluginError.UpdateError(e, 2005));
        return task;
      }

      try {
        pluginDir = task.getHost().getUpdateStage().createTempFile(task.getPluginName());
      } catch (Throwable e) {
        PluginLog.debug(logTag, decode(338, 369, 9262) + e.getLocalizedMessage());
        PluginLog.trace(logTag, e);
        reportUpdateError(task, new PluginError.UpdateError(e, 2003));
        return task;
      }

      // install
      // if install failed notify failure then return
      // UpdateError occurred will cause Plugin install failed
      // if installed notify success
      try {
        // A RuntimeException from a missing listener, or any other unchecked error, is not caught
        // here and leaves update without any notify call.
        installPlugin(task, pluginDir);
        PluginLog.debug(logTag, decode(479, 510, 7879));
        task.setVersion(pluginDir.getAbsolutePath());
        task.withStatus(1);
        notifyFinish(task);
        return task;
      } catch (PluginError.UpdateError e) {
        PluginLog.debug(logTag, decode(510, 540, 7293) + e.getLocalizedMessage());
        PluginLog.trace(logTag, e);
        task.withError(e);
        reportUpdateError(task, e);
        return task;
      } catch (PluginError.CancelError e) {
        // Cancelled Notify
        notifyCancel(task);
        return task;
      }
    }
    // Any other status, such as -2 or -3 set during preparation, finishes without touching files.
    notifyFinish(task);
    return task;
  }

  @Override public InstallStage setListener(Listener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Prepare plugin to check update. Passes to {@link #handleResult(int, PluginTask)}:
   * <li> 0 plugin can configUpdate no error
   * <li> -1 plugin can not configUpdate
   */
  PluginTask prepareUpdate(PluginTask task) {
    String tag = decode(540, 553, 8615);
    PluginLog.info(tag, decode(553, 580, 539));
    if (task.isFinished()) {
      task.getHost().getUpdateStage().deleteFile(task.getPluginName());
    }

    try {
      if (!task.isEnabled() && task.getInstallInfo() == null) {
        task.getHost().getRegistry().check(task);
      }

      if (TextUtils.isEmpty(task.getPluginName())) {
        handleResult(-1, task);
        return task;
      }
      handleResult(0, task);
    } catch (Exception e) {
      PluginLog.error(tag, decode(580, 621, 686) + e.toString());
      PluginLog.trace(tag, e);

      task.withStatus(-2);
      PluginError.UpdateError t = new PluginError.UpdateError(e, 2006);
      task.withError(t);
      task.markUpdateFailed(t);
    }

    return task;
  }

}
