/*
 * Downloads one package on a background thread and reports progress and outcome to the thread that
 * created the task. doInBackground registers the task, and downloadFile opens the target file in
 * the download directory. transfer then streams the HTTP body into it, sending throttled progress
 * messages and then a final status code. ProgressHandler turns each message into an Intent and
 * posts it on the event bus. Success needs the byte count to equal the expected total and the file
 * digest to match; otherwise the download directory is deleted.
 */
package com.huawei.updatesdk.download.net;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.updatesdk.service.download.task.TaskRegistry;
import com.huawei.updatesdk.service.event.EventBus;
import com.huawei.updatesdk.service.storage.TextFileWriter;
import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.support.common.util.FileUtil;
import com.huawei.updatesdk.support.download.app.AppContext;
import com.huawei.updatesdk.intent.IntentReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Set by transfer before connecting so cancelDownload can disconnect it; while it is null,
     * cancelling only deletes the directory.
     */
    private HttpURLConnection connection;
    private DownloadState state;
    private Handler handler;
    /**
     * Chooses code 3 (cancelled) over 5 (failed) in the failure paths; written by cancelDownload,
     * which may run on another thread.
     */
    private volatile boolean cancelled = false;
    private static short[] encodedChars = { 9030, 9065, 9066, 9078, 9056, 8997, 9027, 9068, 9065, 9056, 9034, 9072, 9073, 9077, 9072, 9073, 9046, 9073, 9079, 9056, 9060, 9064, 8997, 9059, 9060, 9068, 9065, 9056, 9057, 8996, 1182, 1205, 1197, 1204, 1206, 1205, 1211, 1214, 1175, 1211, 1192, 1201, 1215, 1198, 1166, 1211, 1193, 1201, 2072, 2134, 2119, 2119, 2138, 2134, 2117, 2140, 2130, 2115, 2073, 2134, 2119, 2140, 4342, 4349, 4325, 4348, 4350, 4349, 4339, 4342, 4242, 4319, 4307, 4288, 4313, 4311, 4294, 4242, 4290, 4307, 4305, 4313, 4307, 4309, 4311, 4242, 4343, 4298, 4305, 4311, 4290, 4294, 4315, 4317, 4316, 4242, 4311, 4288, 4288, 4317, 4288, 4232, 9323, 9312, 9336, 9313, 9315, 9312, 9326, 9323, 9231, 9282, 9294, 9309, 9284, 9290, 9307, 9231, 9311, 9294, 9292, 9284, 9294, 9288, 9290, 9231, 9321, 9286, 9283, 9290, 9313, 9280, 9307, 9321, 9280, 9306, 9281, 9291, 9322, 9303, 9292, 9290, 9311, 9307, 9286, 9280, 9281, 9231, 9290, 9309, 9309, 9280, 9309, 9237, 2540, 2535, 2559, 2534, 2532, 2535, 2537, 2540, 2525, 2554, 2532, 2524, 2535, 2523, 2556, 2554, 2541, 2537, 2533, 2464, 2523, 2556, 2554, 2529, 2534, 2543, 2472, 2557, 2554, 2532, 2523, 2556, 2554, 2529, 2534, 2543, 2468, 2503, 2557, 2556, 2552, 2557, 2556, 2523, 2556, 2554, 2541, 2537, 2533, 2472, 2535, 2557, 2556, 2552, 2557, 2556, 2523, 2556, 2554, 2541, 2537, 2533, 2465, 2472, 2450, 2489, 2465, 2488, 2490, 2489, 2487, 2482, 2459, 2487, 2468, 2493, 2483, 2466, 2434, 2487, 2469, 2493, 9418, 9425, 9432, 9396, 9387, 9388, 9391, 2471, 2444, 2452, 2445, 2447, 2444, 2434, 2439, 2478, 2434, 2449, 2440, 2438, 2455, 2487, 2434, 2448, 2440, 965, 974, 982, 975, 973, 974, 960, 965, 1012, 979, 973, 1013, 974, 1010, 981, 979, 964, 960, 972, 905, 1010, 981, 979, 968, 975, 966, 897, 980, 979, 973, 1010, 981, 979, 968, 975, 966, 909, 1006, 980, 981, 977, 980, 981, 1010, 981, 979, 964, 960, 972, 897, 974, 980, 981, 977, 980, 981, 1010, 981, 979, 964, 960, 972, 904, 897, 6787, 6873, 6876, 6856, 6861, 6872, 6857, 6879, 6856, 6855 };
    
    // XOR-decodes the slice [i, len) of the table with the given key
    private static String decode(int i, int len, int offset) { 
        char buf[] = new char[len - i];
        for (int j = 0; j < len - i; ++j) {
            buf[ j ] = (char) (encodedChars[i + j] ^ offset);
        }
        return new String(buf);
    }

    public DownloadTask(DownloadState state) {
        this.state = state;
        // A Handler built without a Looper argument binds to the calling thread's Looper, so the
        // task must be constructed on a thread that has one, and every message is handled there.
        this.handler = new ProgressHandler();
    }

    private void sendProgress(int downloadedSize, long fileSize, int msgType) {
        // A fresh snapshot per message, so the handler never sees later counter changes.
        DownloadState status = new DownloadState();
        status.setDownloaded(downloadedSize);
        status.setTotal(fileSize);

        // Copied to a local so a clearHandler between the check and the send cannot cause a
        // NullPointerException; once cleared, messages are dropped.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(msgType, status);
        handler.sendMessage(message);
    }

    private void downloadFile(DownloadState state, String filePath) {
        String tag = decode(0, 30, 8965);
        String onlineTag = decode(30, 48, 1242);
        if(state == null || TextUtils.isEmpty(state.getUrl())){
            return;
        }
        String savePath = filePath + decode(48, 62, 2103);
        File fnew = new File(savePath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(fnew);
            boolean resultOk = this.transfer(state, out, savePath);

            // A failed transfer, including a size or digest mismatch, removes the whole download
            // directory, not only this file.
            if (!resultOk) {
                File file = new File(getDownloadDir());
                FileUtil.deleteFile(file);
            }
        } catch (FileNotFoundException e) {
            SdkLogger.d(onlineTag, decode(102, 154, 9263) + e.toString());
            // transfer never ran on this path, so this catch sends the final status and
            // unregisters the task itself.
            sendProgress(0, -1, this.cancelled ? 3 : 5);
            TaskRegistry.getTasks().remove(this);
        } catch (Exception e) {
            SdkLogger.d(onlineTag, decode(62, 102, 4274) + e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SdkLogger.d(onlineTag, tag);
                }
            }
        }
    }

    private void closeStreams(InputStream in, OutputStream out) {
        String tag = decode(154, 218, 2440);
        String onlineTag = decode(218, 236, 2518);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                SdkLogger.d(onlineTag, tag + e.toString());
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                SdkLogger.d(onlineTag, tag + e.toString());
            }
        }
    }

    // message codes: 2 progress, 3 cancelled, 4 completed, 5 failed
    private boolean transfer(DownloadState status, OutputStream out, String filePath) {
        String tag = decode(236, 243, 9369);
        String onlineTag = decode(243, 261, 2531);
        InputStream in = null;
        OutputStream output = null;
        HttpURLConnection connection;
        boolean result = false;
        long fileSize = -1;
        int downloadedSize = 0;
        byte[] buffer = new byte[8192];
        try {
            // Stored in the field before connect so a cancel can break a blocking connect or read
            // by disconnecting.
            connection = ConnectionFactory.getInstance().openConnection(status.getUrl());
            this.connection = connection;
            if (connection == null) {
                return false;
            }
            connection.connect();
            final int responseCode = connection.getResponseCode();
            // Only 200 and 206 go on; returning here still runs the finally block, which reports
            // failure, unregisters and disconnects.
            if (HttpURLConnection.HTTP_OK != responseCode && HttpURLConnection.HTTP_PARTIAL != responseCode) {
                // fail respond
                return false;
            }
            // The expected size comes from the task state, not from the response headers.
            fileSize = status.getTotal();

            in = new BufferedInputStream(this.connection.getInputStream(), 8 * 1024);
            output = new BufferedOutputStream(out, 8 * 1024);
            long time = 0;
            while (true) {
                int length = in.read(buffer);

                if (length == -1) {
                    break;
                }
                output.write(buffer, 0, length);
                downloadedSize += length;
                // time starts at 0, so the first chunk always reports; after that reports come at
                // most once per second, and Math.abs keeps them going if the clock moves
                // backwards.
                if (Math.abs(System.currentTimeMillis() - time) > 1000) {
                    time = System.currentTimeMillis();
                    // A report is skipped when the count already equals the total, leaving the end
                    // to the completion message.
                    if (downloadedSize != fileSize) {
                        sendProgress(downloadedSize, fileSize, 2);
                    }
                }
            }

            // Closing here flushes the buffered output before the digest is computed; nulling the
            // locals keeps the finally block from closing them again.
            closeStreams(in, output);

            in = null;
            output = null;

            // Example: total 5000, 5000 bytes read and a non-empty digest equal to the file digest
            // ignoring case give true and code 4; 4999 bytes, a total of 0 or an empty digest give
            // false and code 5, or 3 if cancelled.
            result = downloadedSize == fileSize && fileSize > 0
                    && (!TextUtils.isEmpty(status.getDigest()))
                    && status.getDigest().equalsIgnoreCase(
                    FileUtil.getFileDigest(filePath, tag));

            if (result) {
                sendProgress(downloadedSize, fileSize, 4);
            }
        } catch (Exception e) {
            SdkLogger.d(onlineTag, decode(261, 325, 929) + e.toString());
        } finally {
            // Every unsuccessful exit from this method, early returns included, sends code 3 or 5
            // here.
            if (!result) {
                sendProgress(downloadedSize, fileSize, this.cancelled ? 3 : 5);
            }
            closeStreams(in, output);
            // Runs on every path through transfer, balancing the addTask in doInBackground.
            TaskRegistry.getTasks().remove(this);
            disconnect();
        }
        return result;
    }

    private static String getDownloadDir() {
        String tmpDir = AppContext.getInstance().getTempDir();
        if (TextUtils.isEmpty(tmpDir)) {
            return "";
        }
        String downloadpath = tmpDir + decode(325, 335, 6828);
        File fpath = new File(downloadpath);
        // Created on demand; an empty string means neither the temp dir nor the subdirectory is
        // usable.
        if (!(fpath.exists() || fpath.mkdirs())) {
            return "";
        }
        return downloadpath;
    }

    private void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        TaskRegistry.addTask(this);
        downloadFile(this.state, getDownloadDir());
        return null;
    }

    public void cancelDownload() {
        // The flag is set only when a connection exists; before transfer opens one, cancelling
        // leaves it false.
        if (this.connection != null) {
            this.cancelled = true;
            this.connection.disconnect();
        }
        File file = new File(getDownloadDir());
        FileUtil.deleteFile(file);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelDownload();
    }

    public void clearHandler() {
        // After this, sendProgress drops all further messages, so nothing more is posted for this
        // task.
        this.handler = null;
    }
    /**
     * Static, so it holds no reference to the task; it runs on the Looper of the thread that
     * created the task.
     */
    private static class ProgressHandler extends Handler {

        private static short[] encodedStrings = { 19354, 19412, 19397, 19397, 19416, 19412, 19399, 19422, 19408, 19393, 19355, 19412, 19397, 19422, 30696, 30692, 30694, 30629, 30691, 30718, 30698, 30716, 30702, 30690, 30629, 30698, 30715, 30715, 30694, 30698, 30713, 30688, 30702, 30719, 30853, 30862, 30870, 30863, 30861, 30862, 30848, 30853, 30910, 30866, 30869, 30848, 30869, 30868, 30866, 30910, 30865, 30848, 30867, 30848, 30860, 18572, 18567, 18591, 18566, 18564, 18567, 18569, 18572, 18615, 18569, 18584, 18563, 18615, 18587, 18561, 18578, 18573, 31771, 31760, 31752, 31761, 31763, 31760, 31774, 31771, 31776, 31774, 31759, 31764, 31776, 31774, 31763, 31757, 31770, 31774, 31771, 31750 };
        
        // XOR-decodes the slice [i, len) of the table with the given key
        private static String decode(int i, int len, int offset) { 
            char buf[] = new char[len - i];
            for (int j = 0; j < len - i; ++j) {
                buf[ j ] = (char) (encodedStrings[i + j] ^ offset);
            }
            return new String(buf);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            // Messages without a DownloadState payload are ignored, whatever their code.
            if (!(msg.obj instanceof DownloadState)) {
                return;
            }
            final DownloadState status = (DownloadState) msg.obj;
            Intent intent = new Intent();
            IntentReader reader = IntentReader.wrap(intent);
            // 2 progress, 3 cancelled, 4 completed, 5 failed
            switch (msg.what) {
                case 2:
                    final long total = status.getTotal();
                    // Progress carries total and downloaded as long extras; codes 3, 4 and 5 carry
                    // only the code itself, in a Bundle.
                    intent.putExtra(decode(55, 72, 18664), total);
                    final long downloaded = status.getDownloaded();
                    intent.putExtra(decode(72, 92, 31871), downloaded);
                    EventBus.getInstance().postProgress(reader);
                    break;
                case 5:
                case 3:
                case 4:
                    // Only completion writes the marker file into the download directory before
                    // posting.
                    if (msg.what == 4) {
                        // The marker names the package's own file: it goes beside the package, not over it.
                        TextFileWriter.write(getDownloadDir() + decode(0, 14, 19381) + ".done",
                                decode(14, 34, 30603));
                    }
                    Bundle bundle = new Bundle();
                    final int what = msg.what;
                    bundle.putInt(decode(34, 55, 30945), what);
                    intent.putExtras(bundle);
                    EventBus.getInstance().post(reader);
                    break;

                // Unknown codes post nothing.
                default:
                    break;
            }
        }

    }
}
