/*
 * Computes a perceptual fingerprint of a bitmap as two hex parts joined together. The first is an
 * average hash over an 8x8 greyscale copy; the second is a difference hash over a 9x8 copy. Both
 * steps scale through scaleBitmap and release the wrapper once their pixels are read. An image too
 * small for a step contributes a zero value or nothing for that part, and any exception makes
 * computeHash return an empty string.
 */
package cn.zalretro.materialutil.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import cn.zalretro.materialutil.bitmap.BitmapWrapper;

import java.math.BigInteger;

/**
 * 利用均值哈希和差异哈希算法计算图片的哈希值
 */
public class ImageHash {
    private static short[] cipher = new short[]{4935, 4913,
            4905, 4914, 4912, 9799, 9810, 9811, 9812, 9754, 3720, 3741,
            3740, 3739, 3797
    };

    public static String computeHash(Bitmap bitmap) {
        try {
            return averageHashString(bitmap) + differenceHashString(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static long averageHash(Bitmap bitmap) {
        long result = 0;
        // An image of 8 pixels or less in either dimension is not scaled and hashes to 0.
        if (bitmap.getWidth() <= 8 || bitmap.getHeight() <= 8) {
            return result;
        }
        BitmapWrapper bitmapWrapper = scaleBitmap(bitmap, 8, 8);
        Bitmap scaledBitmap = bitmapWrapper.getBitmap();
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        int i = 0;
        double sum = 0;
        // The size check above guarantees scaling to exactly 8x8, so there are always 64 grey
        // values.
        int[] greys = new int[64];
        for (int j = 0; j < height; j++) {
            for (int k = 0; k < width; k++) {
                int pixel = scaledBitmap.getPixel(k, j);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                // Integer luma with weights of 30, 59 and 11 percent: pure red (255, 0, 0) gives
                // 7650 / 100 = 76.
                int grey = (red * 30 + green * 59 + blue * 11) / 100;
                greys[i] = grey;
                sum += grey;
                i++;
            }
        }
        // The mean grey is truncated to an int, and only pixels strictly above it set a bit.
        int avg = (int) (sum / 64);
        for (int j = greys.length - 1; j >= 0; j--) {
            // Bit j stands for pixel j in row-major order, so the top-left pixel is bit 0 and the
            // bottom-right is bit 63, the sign bit of the long.
            result |= ((greys[j] > avg) ? 1L : 0L) << j;
        }
        bitmapWrapper.release();
        return result;
    }

    private static String differenceBits(Bitmap bitmap) {
        // Needs width above 9 and height above 8, so scaling always yields 9x8 and 64 comparison
        // bits.
        if (bitmap.getWidth() <= 9 || bitmap.getHeight() <= 8) {
            return "";
        }
        BitmapWrapper bitmapWrapper = scaleBitmap(bitmap, 9, 8);
        Bitmap scaledBitmap = bitmapWrapper.getBitmap();
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        // Indexed [x][y]; each row keeps all nine values so the left neighbour is available when
        // comparing.
        int[][] greys = new int[width][height];
        StringBuffer result = new StringBuffer();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = scaledBitmap.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                int grey = (red * 30 + green * 59 + blue * 11) / 100;
                greys[x][y] = grey;
                // Nine columns give eight comparisons per row. A 1 means the left pixel is
                // brighter than the pixel to its right.
                if (x != 0) {
                    result.append((greys[x - 1][y] > greys[x][y]) ? 1L : 0L);
                }
            }
        }
        bitmapWrapper.release();
        return result.toString();
    }

    private static BitmapWrapper scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Only shrinks. createScaledBitmap stretches to exactly maxWidth by maxHeight regardless
        // of aspect ratio, and true is passed only for that new copy.
        if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
            Bitmap scale = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
            return new BitmapWrapper(scale, true);
        } else {
            return new BitmapWrapper(bitmap, false);
        }
    }

    private static String differenceHashString(Bitmap bitmap) {
        String differenceBits = differenceBits(bitmap);
        if (TextUtils.isEmpty(differenceBits)) {
            return "";
        }
        // The bit string has a cipher-table pattern removed, is read as a base-2 BigInteger, and
        // is formatted with a cipher-table format string.
        return String.format(decrypt(5, 10, 9826), (new BigInteger(differenceBits.replaceAll(decrypt(0, 5, 4889), ""), 2)));
    }

    private static String averageHashString(Bitmap bitmap) {
        // averageHash always returns a long, so even a too-small image formats a value here,
        // unlike the difference part.
        return String.format(decrypt(10, 15, 3757), averageHash(bitmap));
    }

    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }
}
