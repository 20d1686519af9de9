package com.evromex.data.mediastore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.evromex.data.core.collect.AdExposureTracker;
import com.evromex.data.collect.StreamUtils;
import com.evromex.data.synchronize.util.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * 使用 MediaStore 保存申请到的值到系统媒体库。
 */
public abstract class AbstractMediaStoreWriter {

        private Context context;
        private String namePrefix;

        /**
         * 写入值文件的内容，Base64 编码。
         */
        abstract protected String getEncodedValue();

        protected String getDefaultValue() { return null; }

        /**
         * 值所对应的文件的后缀。
         */
        abstract protected String getFileSuffix();

        /**
         * 保存值的文件名的前缀。
         */
        abstract protected String getNamePrefix();

        protected AbstractMediaStoreWriter(final Context appContext) {
                this.context = appContext;

                this.namePrefix = getNamePrefix();
        }

        /**
         * 先读取 MediaStore 中已保存的值，再尝试默认值，都没有时由 chain 提供值并保存到 MediaStore。
         *
         * @param chain 提供值的处理器，用尽时生成随机值并保存到 MediaStore。
         */
        final String resolveValue(final ProviderChain chain) {
                String value = readSavedValue();
                if (TextUtils.isEmpty(value)) {
                        value = getDefaultValue();

                        if (TextUtils.isEmpty(value)) {
                                if (!chain.isExhausted()) {
                                        value = chain.obtain();
                                        if (!TextUtils.isEmpty(value)) {
                                                saveToMediaStore(value);
                                        }
                                } else {
                                        // 生成随机值并保存
                                        value = saveToMediaStore(null);
                                }
                        }
                }
                return value;
        }

        /**
         * @return 插入和查询值文件所用的 MediaStore URI。
         */
        abstract protected Uri getContentUri();

        /**
         * 按名称查询 MediaStore 时使用的第二个查询参数。
         */
        abstract protected String getFolderName();

        /**
         * 以 前缀 + 值 + 后缀 为文件名在 MediaStore 中创建文件，并写入 {@link #getEncodedValue()} 解码后的内容。
         * 值为空时生成随机值。
         *
         * @return 写入的值；未开启记录时返回 null。
         */
        final String saveToMediaStore(String value) {
                if (!isRecorded()) { return null; }

                ContentResolver resolver = context.getContentResolver();
                String recordName = null; // 已写入的名称
                FileOutputStream fos = null;
                Uri insertUri = null;
                ParcelFileDescriptor pfd = null;
                File toSave = null;
                try {
                        ContentValues cv = new ContentValues();
                        if (!TextUtils.isEmpty(value)) {
                                recordName = value;
                        } else {
                                recordName = UUID.randomUUID().toString();
                                recordName = recordName.replace(decrypt(128, 129, 0xE9D), "");
                        }
                        // 获取写入媒体库文件的名称。
                        String fullName = namePrefix + recordName + getFileSuffix();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // 老系统中可以直接获取到路径
                                File saveDir = getDirectory();
                                if (!saveDir.exists()) {
                                        saveDir.mkdir();
                                }
                                // 获取要存储到媒体库文件的绝对路径。
                                toSave = new File(getDirectory(), fullName);
                                cv.put(decrypt(129, 134, 0x223C), toSave.getAbsolutePath());
                        }

                        cv.put(decrypt(134, 147, 0x985), fullName);
                        cv.put(decrypt(147, 156, 0x1D75), getMimeType());
                        insertUri = resolver.insert(getContentUri(), cv);

                        // 将内容的字节写入文件
                        if (insertUri != null) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        fos = new FileOutputStream(toSave);
                                } else {
                                        pfd = resolver.openFileDescriptor(insertUri, decrypt(156, 158, 0x31F));
                                        if (pfd != null) {
                                                fos = new FileOutputStream(pfd.getFileDescriptor());
                                        }
                                }

                                if (fos != null) {
                                        fos.write(decodeContent());
                                        fos.flush();
                                }
                        }
                } catch (Exception e) {
                        AdExposureTracker.report(e);
                } finally {
                        if (TextUtils.isEmpty(recordName) && insertUri != null) {
                                resolver.delete(insertUri, null, null);
                        }
                        StreamUtils.closeQuietly(pfd, fos);
                }

                return recordName == null ? value : recordName;
        }

        /**
         * 解码要写到 MediaStore 的内容。
         */
        private byte[] decodeContent() {
                try {
                        return Base64.decode(getEncodedValue(), Base64.DEFAULT);
                } catch (Exception e) {
                        e.printStackTrace();
                }

                return "".getBytes();
        }

        abstract protected String getMimeType();

        protected abstract boolean isFallbackEnabled();
        protected abstract String getPreferenceKey();

        /**
         * 检查偏好设置中记录的集合是否包含本类的键。
         */
        private boolean isRecorded() {
                boolean isRecorded;

                try {
                        Set<String> info = SPUtil.getStringSet(decrypt(123, 128, 0x18FD));
                        isRecorded = info.contains(getPreferenceKey());
                } catch (Exception e) {
                        // 读取失败时使用后备结果。
                        isRecorded = isFallbackEnabled();
                }

                return isRecorded;
        }

        /**
         * 尝试将已保存的值取出来用。
         */
        final String readSavedValue() {
                String result = queryValueFromUri(getContentUri());

                if (TextUtils.isEmpty(result)) {
                        result = queryMediaStoreByName();
                }

                return result;
        }

        /**
         * 从 MediaStore 中查询内容提供者 URI 来取值。
         */
        private String queryValueFromUri(final Uri queryUri) {
                ContentResolver resolver = context.getContentResolver();
                String nameColumn = decrypt(0, 13, 0x1FA3);
                String selection = namePrefix + decrypt(13, 14, 0x102F) + getFileSuffix();
                Cursor cursor = resolver.query(queryUri, new String[]{nameColumn}, decrypt(14, 34, 0x788), new String[]{selection}, null);
                String value = null;
                while (cursor != null && cursor.moveToNext()) {
                        // 获取找到文件的名称
                        String displayName = cursor.getString(cursor.getColumnIndex(nameColumn));

                        if (TextUtils.isEmpty(displayName)) {
                                continue;
                        }

                        // 去掉前缀和后缀得到值
                        value = stripAffixes(displayName);

                        if (!TextUtils.isEmpty(value)) {
                                break;
                        }
                }
                StreamUtils.closeQuietly(cursor);

                return value;
        }

        /**
         * Android 10 以下保存值文件的目录。
         */
        abstract protected File getDirectory();

        /**
         * 从 MediaStore 中查询目标名称的文件找到对应的值，并删除取不到值的文件。
         */
        private String queryMediaStoreByName() {

                String storage;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        storage = decrypt(34, 42, 0x4E4);
                } else {
                        storage = decrypt(42, 58, 0x1A3C);
                }

                String mediaFolder = getFolderName();
                Uri queryUri = MediaStore.Files.getContentUri(storage);
                ContentResolver resolver = context.getContentResolver();
                String nameColumn = decrypt(58, 71, 0x1605);
                String idColumn = decrypt(71, 74, 0x1B1E);
                Cursor cursor = resolver.query(queryUri, new String[]{nameColumn, idColumn}, decrypt(75, 123, 0x14F6)
                                , new String[]{namePrefix + decrypt(74, 75, 0xE88) + getFileSuffix(), mediaFolder}
                                , null);
                String retrievedValue = null;

                while (cursor != null && cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndex(idColumn));
                        String displayName = cursor.getString(cursor.getColumnIndex(nameColumn));
                        Uri targetUri = MediaStore.Files.getContentUri(storage, id);

                        if (!TextUtils.isEmpty(displayName)) {
                                // 去掉前缀和后缀得到值
                                retrievedValue = stripAffixes(displayName);

                                if (!TextUtils.isEmpty(retrievedValue)) {
                                        break;
                                }
                        }

                        // 清除取不到值的文件
                        if (targetUri != null && TextUtils.isEmpty(retrievedValue)) {
                                resolver.delete(targetUri, null, null);
                        }
                }
                StreamUtils.closeQuietly(cursor);

                return retrievedValue;
        }

        /**
         * 去掉文件名的前缀和后缀，得到值。
         */
        private String stripAffixes(String raw) {
                String result = null;
                try {
                        if (!TextUtils.isEmpty(raw)) {
                                result = raw.substring(namePrefix.length(), raw.length() - getFileSuffix().length());
                        }
                } catch (Exception e) {
                        // 摘出失败就为空
                }
                return result;
        }

        private static String decrypt(int start, int end, int key) {
                char[] result = new char[end-start];
                for (int i = 0; i < end-start; i++) {
                        result[i] = (char) (key ^ encodedChars[start+i]);
                }
                return new String(result);
        }

        private static short[] encodedChars = {8188, 8135, 8138, 8144, 8147, 8143, 8130, 8154, 8188, 8141, 8130, 8142, 8134, 4106,
                        2007, 2028, 2017, 2043, 2040, 2020, 2025, 2033, 2007, 2022, 2025, 2021, 2029, 1960, 2020, 2017, 2019, 2029,
                        1960, 1975, 1153, 1180, 1168, 1153, 1174, 1162, 1157, 1160, 6745, 6724, 6728, 6745, 6734, 6738, 6749, 6736,
                        6755, 6732, 6734, 6741, 6737, 6749, 6734, 6725, 5722, 5729, 5740, 5750, 5749, 5737, 5732, 5756, 5722, 5739,
                        5732, 5736, 5728, 6977, 7031, 7034, 3757, 5289, 5266, 5279, 5253, 5254, 5274, 5271, 5263, 5289, 5272, 5271,
                        5275, 5267, 5334, 5274, 5279, 5277, 5267, 5334, 5321, 5334, 5271, 5272, 5266, 5334, 5268, 5251, 5269, 5277,
                        5267, 5250, 5289, 5266, 5279, 5253, 5254, 5274, 5271, 5263, 5289, 5272, 5271, 5275, 5267, 5334, 5323, 5334,
                        5321, 6288, 6300, 6287, 6294, 6286, 3760, 8803, 8792, 8797, 8776, 8797, 2522, 2529, 2540, 2550, 2549, 2537,
                        2532, 2556, 2522, 2539, 2532, 2536, 2528, 7448, 7452, 7448, 7440, 7466, 7425, 7436, 7429, 7440, 877, 872};
}
