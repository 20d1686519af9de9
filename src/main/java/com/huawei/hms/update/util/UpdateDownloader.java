/*
 * Downloads an update package into local storage and reports numeric status codes to a single
 * registered callback. check validates the update result, the storage state, the target file, its
 * folder and the free space, storing the target file in a field before it calls downloadFile.
 * downloadFile compares the saved download state with the result's url, size and hash, and then
 * resumes at the saved offset, accepts a file that is already complete, or starts over. Every
 * write goes through a stream that saves the byte count and reports progress, so an interrupted
 * download can resume later. cancel clears the callback and stops the shared downloader, and the
 * callback field is only read or written under the object's lock.
 */
package com.huawei.hms.update.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.agconnect.io.StreamUtils;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.callback.UpdateCallback;
import com.huawei.hms.update.callback.UpdateClient;
import com.huawei.hms.update.callback.UpdateResult;
import com.huawei.hms.update.net.DownloadCancelledException;
import com.huawei.hms.update.net.Downloader;
import com.huawei.hms.update.net.HttpDownloader;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class UpdateDownloader implements UpdateClient {

    /**
     * Holds the application context rather than the caller's context, so this object keeps no
     * reference to a shorter-lived context such as an Activity.
     */
    private final Context context;

    /**
     * One downloader serves every call, so cancel and the finally-block disconnect act on
     * whichever transfer is running.
     */
    private final Downloader downloader = new HttpDownloader();

    /**
     * Saved per package file name: the url, size and hash of the last request plus the count of
     * bytes written, which downloadFile uses to decide between resuming and restarting.
     */
    private final UpdatePrefs stateStore = new UpdatePrefs();

    private UpdateCallback listener;

    /**
     * Runs under the same lock as notifyListener, so a callback cleared by cancel on another
     * thread is never invoked after the swap.
     */
    private void setListener(UpdateCallback listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    private void notifyListener(int status, int rCode, int total) {
        synchronized (this) {
            if (null != listener) {
                // Always passes the current targetFile field, which stays null until check has
                // resolved the target path.
                listener.onDownloadProgress(status, rCode, total, targetFile);
            }
        }
    }

    public UpdateDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void cancel() {
        HMSLog.i(decodeString(0, 14, 2726), decodeString(14, 27, 4060));
        // The listener is cleared before the downloader is cancelled, so the 2101 status sent when
        // the download aborts reaches nobody.
        setListener(null);
        downloader.cancel();
    }

    @Override
    public void check(UpdateCallback callback, UpdateResult updateResult) {
        Checker.checkNonNull(callback, decodeString(27, 53, 1593));
        final String tag = decodeString(53, 67, 4724);
        HMSLog.i(tag, decodeString(67, 89, 6516));
        setListener(callback);

        // The do-while(false) block lets each failed check break out after reporting one status,
        // so only one error code is sent per call.
        do {
            if (null == updateResult || !updateResult.isValid()) {
                HMSLog.e(tag, decodeString(481, 521, 8858));
                // Report an error if the current update information is unavailable.
                notifyListener(2201, 0, 0);
                break;
            }
            String state = Environment.getExternalStorageState();
            if (!decodeString(89, 96, 69).equals(state)) {
                // Report an error if no external storage medium is available.
                HMSLog.e(tag, decodeString(96, 162, 3273));
                notifyListener(2204, 0, 0);
                break;
            }
            String fileName = updateResult.fileName;
            if (TextUtils.isEmpty(fileName)) {
                HMSLog.e(tag, decodeString(162, 241, 5805));
                notifyListener(2201, 0, 0);
                break;
            }
            // Assigns the targetFile field here because downloadFile, the progress stream and
            // notifyListener all read it later rather than taking it as a parameter.
            File target = targetFile = UpdateProvider.getLocalFile(context, fileName + decodeString(241, 245, 7121));
            if (null == target) {
                // Report an error if no external storage medium is available.
                HMSLog.e(tag, decodeString(245, 306, 6786));
                notifyListener(2204, 0, 0);
                break;
            }
            File dir = target.getParentFile();
            // mkdirs returns false when the folder already exists, so isDirectory is checked as
            // well, and only a path that is neither created nor an existing folder fails.
            if (null == dir || (!dir.mkdirs() && !dir.isDirectory())) {
                HMSLog.e(tag, decodeString(413, 481, 433));
                notifyListener(2201, 0, 0);
                break;
            }
            // The size is multiplied before the comparison. For example, a 10,000,000-byte package
            // needs at least 30,000,000 usable bytes, or 2203 is reported.
            if (dir.getUsableSpace() < updateResult.size * 3) {
                // Report an error if the storage space is less than three times that required by the installation package.
                HMSLog.e(tag, decodeString(306, 356, 1075));
                notifyListener(2203, 0, 0);
                break;
            }
            try {
                downloadFile(updateResult);
            } catch (DownloadCancelledException e) {
                HMSLog.w(tag, decodeString(356, 413, 1102));
                // Report that the download was cancelled.
                notifyListener(2101, 0, 0);
            }
            // Once the download has been attempted, the method ends whatever the outcome, because
            // downloadFile has already reported its own status.
            return;
        } while (false);
    }

    /**
     * Reads the targetFile field set by check, so it must run after check has resolved the path.
     * The saved state is loaded under the package file name before any decision about resuming is
     * made.
     */
    void downloadFile(UpdateResult updateResult) throws DownloadCancelledException {
        final String tag = decodeString(521, 535, 539);
        HMSLog.i(tag, decodeString(535, 557, 6171));
        SeekableFileStream ostream = null;

        try {
            String apkCacheFileName = updateResult.fileName;
            if (TextUtils.isEmpty(apkCacheFileName)) {
                HMSLog.e(tag, decodeString(557, 636, 3982));
                // Report an error if the current update information is unavailable.
                notifyListener(2201, 0, 0);
                return;
            } else {

                // First, see if we have partial data from a previous download.
                stateStore.load(getContext(), apkCacheFileName);
                if (stateStore.matches(updateResult.url, updateResult.size, updateResult.hash)) {
                    // The stored downloaded count serves as the resume offset. When it differs from
                    // the stored size, the previous transfer stopped early.
                    if (stateStore.getDownloaded() != stateStore.getSize()) {
                        //The download task has not completed. Continue the download from the last recorded location.
                        ostream = createOutputStream(targetFile, updateResult.size, apkCacheFileName);
                        // The file is opened at the full size and positioned at the saved byte
                        // count. For example, with 4,000,000 of 10,000,000 bytes saved, writing
                        // continues from offset 4,000,000.
                        ostream.seek(stateStore.getDownloaded());
                    } else {
                        // The previous download has reached the full size. Check the file hash.
                        if (FileUtil.verifyHash(updateResult.hash, targetFile)) {
                            // Report success if the file passes hash verification.
                            notifyListener(2000, 0, 0);
                            return;
                        }
                        // If the hash verification fails, redownload the file.
                        stateStore.set(updateResult.url, updateResult.size, updateResult.hash);
                        ostream = createOutputStream(targetFile, updateResult.size, apkCacheFileName);
                    }
                }
                else {
                    // If the URL, size or hash has changed, download the file again.
                    stateStore.set(updateResult.url, updateResult.size, updateResult.hash);
                    ostream = createOutputStream(targetFile, updateResult.size, apkCacheFileName);
                }

                {
                    // The downloader receives the stored downloaded count and size. It may answer
                    // 200 or 206, so both count as a completed transfer.
                    int rCode = downloader.download(updateResult.url, ostream, stateStore.getDownloaded(), stateStore.getSize(), context);

                    // Any other response code is logged together with the code and reported as
                    // 2201.
                    if (HttpURLConnection.HTTP_OK == rCode || HttpURLConnection.HTTP_PARTIAL == rCode) {
                        if (FileUtil.verifyHash(updateResult.hash, targetFile)) {
                            // Report success if the file is downloaded and passes hash verification.
                            notifyListener(2000, 0, 0);
                            return;
                        } else {
                            // Report an error if the file fails hash verification.
                            notifyListener(2202, 0, 0);
                            return;
                        }
                    } else {
                        HMSLog.e(tag, decodeString(636, 704, 5129) + rCode);
                        notifyListener(2201, 0, 0);
                        return;
                    }
                }
            }

        } catch (IOException e) {
            // Catches failures from opening or seeking the stream and from the transfer itself,
            // and reports them all as 2201 with the exception message logged.
            HMSLog.e(tag, decodeString(704, 758, 4950) + e.getMessage());
            notifyListener(2201, 0, 0);
        } finally {
            // The finally block runs on every path, including the early returns, so both the
            // downloader and the stream are always closed.
            downloader.disconnect();
            StreamUtils.closeQuietly(ostream);
        }
    }

    /**
     * Wraps the target file so that each write also updates the saved byte count and the listener.
     * The anonymous subclass captures totalSize and apkCacheFileName for its reports.
     */
    private SeekableFileStream createOutputStream(File targetFile, final int totalSize, final String apkCacheFileName) throws IOException {
        return new SeekableFileStream(targetFile, totalSize) {
            private long lastUpdate = 0L;
            // Starts from the count stateStore holds when the stream is built, so after a seek the
            // progress continues from the resume offset instead of zero.
            private int downloaded = stateStore.getDownloaded();
            @Override
            public void write(byte[] data, int offset, int length) throws IOException {
                super.write(data, offset, length);
                downloaded += length;
                // Once more than 209,715,200 bytes have been counted, the write returns right
                // after storing the data, so neither the saved count nor the listener is updated.
                if(downloaded > 200*1024*1024){
                    return;
                }
                long now = System.currentTimeMillis();
                // Reports at most about once per second. lastUpdate starts at 0, so the first
                // write always reports, and Math.abs also lets a backwards clock change trigger a
                // report.
                if (Math.abs(now - lastUpdate) > 1000L) {
                    lastUpdate = now;
                    reportProgress(downloaded);
                }
                int totValue = totalSize;
                // Reports exactly at completion even inside the one-second window, so the saved
                // count reaches the full size. This may report twice if the throttle fired on the
                // same write.
                if (downloaded == totValue) {
                    reportProgress(downloaded);
                }
            }

            private void reportProgress(int downloaded) {
                // Saving before notifying means the persisted offset is already current when the
                // listener sees progress code 2100.
                stateStore.save(getContext(), downloaded, apkCacheFileName);
                // Report the downloaded length and the total size.
                notifyListener(2100, downloaded, totalSize);
            }
        };
    }

    private File targetFile;

    /**
     * Each string the class uses is a slice of this table, selected by start and end indexes in
     * the calls to decodeString.
     */
    private static short[] encodedStrings = {2803, 2774, 2754, 2759, 2770, 2755, 2786, 2761, 2769, 2760, 2762, 2761, 2759, 2754, 3993, 4018, 4008, 4025, 4014, 4092, 4031, 4029, 4018, 4031, 4025, 4016, 4082, 1626, 1624, 1621, 1621, 1627, 1624, 1626, 1618, 1561, 1620, 1612, 1610, 1613, 1561, 1623, 1622, 1613, 1561, 1627, 1628, 1561, 1623, 1612, 1621, 1621, 1559, 4641, 4612, 4624, 4629, 4608, 4625, 4656, 4635, 4611, 4634, 4632, 4635, 4629, 4624, 6449, 6426, 6400, 6417, 6406, 6484, 6416, 6427, 6403, 6426, 6424, 6427, 6421, 6416, 6436, 6421, 6423, 6431, 6421, 6419, 6417, 6490, 40, 42, 48, 43, 49, 32, 33, 3200, 3239, 3305, 3245, 3238, 3262, 3239, 3237, 3238, 3240, 3245, 3225, 3240, 3242, 3234, 3240, 3246, 3244, 3301, 3305, 3200, 3239, 3263, 3240, 3237, 3232, 3245, 3305, 3244, 3249, 3261, 3244, 3259, 3239, 3240, 3237, 3305, 3258, 3261, 3238, 3259, 3240, 3246, 3244, 3305, 3247, 3238, 3259, 3305, 3245, 3238, 3262, 3239, 3237, 3238, 3240, 3245, 3232, 3239, 3246, 3305, 3247, 3232, 3237, 3244, 3303, 5860, 5827, 5773, 5865, 5826, 5850, 5827, 5825, 5826, 5836, 5833, 5861, 5832, 5825, 5853, 5832, 5855, 5763, 5833, 5826, 5850, 5827, 5825, 5826, 5836, 5833, 5885, 5836, 5838, 5830, 5836, 5834, 5832, 5761, 5773, 5865, 5826, 5850, 5827, 5825, 5826, 5836, 5833, 5773, 5849, 5829, 5832, 5773, 5853, 5836, 5838, 5830, 5836, 5834, 5832, 5761, 5773, 5773, 5853, 5836, 5838, 5830, 5836, 5834, 5832, 5859, 5836, 5824, 5832, 5773, 5828, 5854, 5773, 5827, 5848, 5825, 5825, 5783, 5773, 7167, 7088, 7073, 7098, 6859, 6892, 6818, 6886, 6893, 6901, 6892, 6894, 6893, 6883, 6886, 6866, 6883, 6881, 6889, 6883, 6885, 6887, 6830, 6818, 6852, 6883, 6891, 6894, 6887, 6886, 6818, 6902, 6893, 6818, 6885, 6887, 6902, 6818, 6894, 6893, 6881, 6883, 6894, 6818, 6884, 6891, 6894, 6887, 6818, 6884, 6893, 6896, 6818, 6886, 6893, 6901, 6892, 6894, 6893, 6883, 6886, 6891, 6892, 6885, 6828, 1146, 1117, 1043, 1111, 1116, 1092, 1117, 1119, 1116, 1106, 1111, 1123, 1106, 1104, 1112, 1106, 1108, 1110, 1055, 1043, 1149, 1116, 1043, 1088, 1091, 1106, 1104, 1110, 1043, 1109, 1116, 1089, 1043, 1111, 1116, 1092, 1117, 1119, 1116, 1106, 1111, 1114, 1117, 1108, 1043, 1109, 1114, 1119, 1110, 1053, 1031, 1056, 1134, 1066, 1057, 1081, 1056, 1058, 1057, 1071, 1066, 1054, 1071, 1069, 1061, 1071, 1065, 1067, 1122, 1134, 1037, 1071, 1056, 1069, 1067, 1058, 1067, 1066, 1134, 1082, 1057, 1134, 1066, 1057, 1081, 1056, 1058, 1057, 1071, 1066, 1134, 1082, 1062, 1067, 1134, 1083, 1086, 1066, 1071, 1082, 1067, 1134, 1064, 1063, 1058, 1067, 1120, 504, 479, 401, 469, 478, 454, 479, 477, 478, 464, 469, 481, 464, 466, 474, 464, 470, 468, 413, 401, 503, 464, 472, 477, 468, 469, 401, 453, 478, 401, 466, 451, 468, 464, 453, 468, 401, 469, 472, 451, 468, 466, 453, 478, 451, 456, 401, 471, 478, 451, 401, 469, 478, 454, 479, 477, 478, 464, 469, 472, 479, 470, 401, 471, 472, 477, 468, 415, 8915, 8948, 8890, 8958, 8949, 8941, 8948, 8950, 8949, 8955, 8958, 8906, 8955, 8953, 8945, 8955, 8957, 8959, 8886, 8890, 8915, 8948, 8940, 8955, 8950, 8947, 8958, 8890, 8943, 8938, 8958, 8955, 8942, 8959, 8890, 8947, 8948, 8956, 8949, 8884, 590, 619, 639, 634, 623, 638, 607, 628, 620, 629, 631, 628, 634, 639, 6238, 6261, 6255, 6270, 6249, 6203, 6271, 6260, 6252, 6261, 6263, 6260, 6266, 6271, 6219, 6266, 6264, 6256, 6266, 6268, 6270, 6197, 4039, 4064, 4014, 4042, 4065, 4089, 4064, 4066, 4065, 4079, 4074, 4038, 4075, 4066, 4094, 4075, 4092, 4000, 4074, 4065, 4089, 4064, 4066, 4065, 4079, 4074, 4062, 4079, 4077, 4069, 4079, 4073, 4075, 4002, 4014, 4042, 4065, 4089, 4064, 4066, 4065, 4079, 4074, 4014, 4090, 4070, 4075, 4014, 4094, 4079, 4077, 4069, 4079, 4073, 4075, 4002, 4014, 4014, 4094, 4079, 4077, 4069, 4079, 4073, 4075, 4032, 4079, 4067, 4075, 4014, 4071, 4093, 4014, 4064, 4091, 4066, 4066, 4020, 4014, 5184, 5223, 5161, 5197, 5222, 5246, 5223, 5221, 5222, 5224, 5229, 5185, 5228, 5221, 5241, 5228, 5243, 5159, 5229, 5222, 5246, 5223, 5221, 5222, 5224, 5229, 5209, 5224, 5226, 5218, 5224, 5230, 5228, 5157, 5161, 5197, 5222, 5246, 5223, 5221, 5222, 5224, 5229, 5161, 5245, 5217, 5228, 5161, 5241, 5224, 5226, 5218, 5224, 5230, 5228, 5157, 5161, 5185, 5213, 5213, 5209, 5161, 5226, 5222, 5229, 5228, 5171, 5161, 4895, 4920, 4982, 4882, 4921, 4897, 4920, 4922, 4921, 4919, 4914, 4894, 4915, 4922, 4902, 4915, 4900, 4984, 4914, 4921, 4897, 4920, 4922, 4921, 4919, 4914, 4870, 4919, 4917, 4925, 4919, 4913, 4915, 4986, 4982, 4880, 4919, 4927, 4922, 4915, 4914, 4982, 4898, 4921, 4982, 4914, 4921, 4897, 4920, 4922, 4921, 4919, 4914, 4984};

	/**
	 * Builds a string of j minus i characters, where each character is encodedStrings at i plus
	 * the position, XORed with k and cast to char. For example, the range 0 to 14 yields a
	 * 14-character string.
	 */
	private static String decodeString(int i, int j, int k) {
		char[] data = new char[j - i];
		for (int index = 0; index < j - i; index++) {
			data[index] = (char) (encodedStrings[i + index] ^ k);
		}
		return new String(data);
	}
}
