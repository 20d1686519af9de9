/*
 * Downloads emotion images with FileDownloader into the directories of EmotionFileCache, trying
 * candidate URLs one after another. loadEmotion answers from the cache when a path is known.
 * Otherwise it filters the CDN URLs through UrlUtils and puts a task for the first one into
 * pendingQueue. startQueued then moves up to MAX_RUNNING_COUNT tasks into runningQueue and starts
 * them. A completed task records its path in the cache, and a failed one queues the next URL;
 * either way startQueued runs again to fill the freed slot.
 */
package com.kwad.sdk.emotion.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class EmotionImageLoader {
    private static short[] encodedStrings = {1331, 2349, 1923, 2013, 1987, 1994};
    private volatile Queue<BaseDownloadTask> pendingQueue = new ConcurrentLinkedQueue<>();
    private volatile Queue<BaseDownloadTask> runningQueue = new ConcurrentLinkedQueue<>();
    private static final int MAX_RUNNING_COUNT = 10;


    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }


    /**
     * Decodes the cached file synchronously on the calling thread. It returns null on a cache
     * miss, and BitmapFactory also gives null when the file cannot be decoded.
     */
    public static Bitmap getBitmap(String key, boolean thumb) {
        if (EmotionFileCache.getInstance().contains(key,
                thumb)) {
            return BitmapFactory.decodeFile(EmotionFileCache.getInstance().getPath(key,
                    thumb));
        }
        return null;
    }

    // 由文件名 key 和 url 末尾截取的后缀拼出本地文件名
    private String buildFileName(String fileNameKey, String url) {
        // The default suffix is kept only when url is null. Otherwise the suffix is cut from the
        // last segment of url, starting at the last occurrence of a separator character, so the
        // suffix includes that character.
        String suffix = decodeString(2, 6, 1965);
        if (url != null) {
            String lastPart = url.substring(url.lastIndexOf(decodeString(0, 1, 1308)) + 1);
            suffix = lastPart.substring(lastPart.lastIndexOf(decodeString(1, 2, 2307)));
        }
        // fileNameKey + 后缀
        return fileNameKey + suffix;
    }

    /**
     * 如果 runningQueue 中大小还未达到最大，并且 pendingQueue 不为空，从中取出任务进行启动
     */
    private void startQueued() {
        // 同步下载的过程
        synchronized (EmotionImageLoader.class) {

            // With running at 7 and pending at 5, remain is 3, so three tasks start and two wait.
            // Tasks for which isUsing() is true are polled off and dropped without starting.
            if (pendingQueue.isEmpty() && runningQueue.isEmpty()) {
                return;
            }
            // 最多能放进去多少个下载任务
            int remain = MAX_RUNNING_COUNT - runningQueue.size();
            // 等待中的任务数
            int queuedCount = pendingQueue.size();
            // The bound uses the pending count read before the loop, so tasks offered by callbacks
            // during this pass wait for the next call.
            for (int index = 0; index < remain && index < queuedCount; index++) {
                // 抽一个去下载文件
                BaseDownloadTask downloadTask = pendingQueue.poll();
                if (downloadTask != null && !downloadTask.isUsing()) {
                    runningQueue.offer(downloadTask);
                    downloadTask.start();
                }
            }
        }
    }


    /**
     * 把指定的资源去下载下来，如果失败，再用备用的url去下载
     *
     * @param counter     从第几个开始 下标
     * @param urls        图片的下载地址 可能有多个地址
     * @param fileNameKey 文件名 key
     * @param thumb       选择缓存目录和路径表的标志
     * @param listener    下载回调
     */
    private void download(final int counter,
                          final String[] urls,
                          final String fileNameKey,
                          final boolean thumb, final ImageLoadListener listener) {
        // Recursion ends once every index has been tried: with 3 URLs, the call with counter 3
        // reports onAllFailed, and an empty array reports it on the first call.
        if (counter >= urls.length) {
            if (listener != null) {
                listener.onAllFailed();
            }
            return;
        }
        final EmotionFileCache cache = EmotionFileCache.getInstance();
        // 生成文件名
        final String fileName = buildFileName(fileNameKey, urls[counter]);
        final String dir = thumb ? cache.getThumbDir() : cache.getImageDir();
        final String filePath = dir + File.separator + fileName;
        // A file name that resolves outside the chosen directory is never downloaded. The next URL
        // is tried instead, and no task is created for this one.
        if (!isInsideDir(dir, filePath)) {
            download(counter + 1, urls, fileNameKey, thumb, listener);
            return;
        }
        // 创建一个下载任务
        final BaseDownloadTask task = FileDownloader.getImpl()
                // 下载的地址url
                .create(urls[counter])
                // 下载到本地的 path, 按 thumb 选择目录
                .setPath(filePath)
                .setForceReDownload(false)
                .setListener(new ImageDownloadListener() {
                    /**
                     * 接口在完成下载后回调。
                     * @param task    此次下载的任务
                     */
                    @Override
                    public void completed(BaseDownloadTask task) {
                        // 把当前任务移除 runningQueue
                        runningQueue.remove(task);
                        // 下载成功
                        if (listener != null) {
                            listener.onSuccess(task.getTargetFilePath());
                        }
                        // 把文件 key 和文件名 记入缓存
                        cache.putPath(fileNameKey, fileName, thumb);
                        // Called after the path is recorded so the slot freed by this task goes to
                        // the next pending task.
                        startQueued();
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable ex) {
                        // The failed task is removed first so its slot is free. The recursive call
                        // only enqueues the next URL's task, and the startQueued that follows is
                        // what starts it.
                        runningQueue.remove(task);
                        // 如果有其它的副本地址 排重后的地址， 递归调用
                        download(counter + 1, urls, fileNameKey, thumb, listener);
                        startQueued();
                    }
                });
        // 放到下载队列中
        pendingQueue.offer(task);
    }


    /**
     * Compares canonical paths, so "..", links or separators in the file name cannot place the
     * file outside dir. The trailing separator stops a sibling such as "dirX" from matching "dir".
     * Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    // 加载表情的预览图和大图
    private void load(List<CDNUrl> cdnUrls, String id, boolean thumb, ImageLoadListener listener) {
        // A cached path is reported at once and nothing is queued. With null or empty cdnUrls
        // nothing is queued and the listener is never called, but a non-empty list whose URLs all
        // fail validation gives an empty array and so onAllFailed.
        String value = EmotionFileCache.getInstance().getPath(id, thumb);
        if (value != null) {
            if (listener != null) {
                // 数据已经加载过了，直接把地址回传给出来
                listener.onSuccess(value);
            }
            return;
        }

        //avoid null pointer exception
        if (cdnUrls != null && !cdnUrls.isEmpty()) {
            // 返回所有有效的 cdnUrls
            String[] validUrls = UrlUtils.collectValidUrls(cdnUrls, null);
            // 文件下载 id 唯一标识文件的key
            download(0, validUrls, id, thumb, listener);
        }
    }


    public void loadEmotion(EmotionInfo info, boolean isPreview, ImageLoadListener listener) {
        // isPreview picks both the big-image URLs and the thumb flag, so preview images go to the
        // thumbnail directory and table, and the small URLs go to the full-image ones.
        load(isPreview ? info.emotionImageBigUrl : info.emotionImageSmallUrl, info.id, isPreview, listener);
        // Needed because load only queues a task; without this call nothing would start until
        // another task finished.
        startQueued();
    }

    /**
     * onSuccess receives a local file path, either one already cached or the download target.
     */
    public interface ImageLoadListener {
        void onSuccess(String path);

        void onAllFailed();
    }
}
