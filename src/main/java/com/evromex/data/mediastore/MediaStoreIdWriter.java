package com.evromex.data.mediastore;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 把设备 ID 作为下载目录中一个空文件的名称保存到 MediaStore，应用数据被清除后仍可取回。
 */
public class MediaStoreIdWriter extends AbstractMediaStoreWriter {

        public MediaStoreIdWriter(final Context appContext) {
                super(appContext);
        }

        /** 已保存的 ID；没有时由 chain 提供并保存。 */
        public String resolve(final ProviderChain chain) {
                return resolveValue(chain);
        }

        @Override
        protected String getEncodedValue() {
                return "";
        }

        @Override
        protected String getFileSuffix() {
                return ".id";
        }

        @Override
        protected String getNamePrefix() {
                return "device_";
        }

        @Override
        protected Uri getContentUri() {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                ? MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        }

        @Override
        protected String getFolderName() {
                return Environment.DIRECTORY_DOWNLOADS;
        }

        @Override
        protected String getMimeType() {
                return "application/octet-stream";
        }

        @Override
        protected boolean isFallbackEnabled() {
                return true;
        }

        @Override
        protected String getPreferenceKey() {
                return "device_id";
        }

        @Override
        protected File getDirectory() {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
}
