/*
 * Reads one identifier string from the first row of a content provider at a masked URI, looking up
 * the column by a masked name. The cursor is closed in a finally block on every path. An exception
 * is logged and leaves the empty string as the result.
 */
package com.kwad.sdk.core.binding;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.utils.IoUtils;

public class CursorIdReader {
    private static short[] STRING_DATA = {7740, 7683, 7708, 7685, 7726, 7695, 7708, 7683, 7689, 7695, 7715, 7726, 7714, 7695,
            7686, 7706, 7695, 7704, 4756, 4760, 4761, 4739, 4754, 4761, 4739, 4813, 4824, 4824, 4756, 4760, 4762, 4825,
            4737, 4766, 4737, 4760, 4825, 4737, 4762, 4740, 4825, 4798, 4755, 4775, 4741, 4760, 4737, 4766, 4755, 4754,
            4741, 4824, 4798, 4755, 4754, 4761, 4739, 4766, 4753, 4766, 4754, 4741, 4798, 4755, 4824, 4792, 4790, 4798,
            4787, 50, 37, 40, 49, 33, 6321, 6323, 6306, 6297, 6295, 6303, 6290, 6390, 6329, 6327, 6335, 6322, 6380,
            4750, 4748, 4765, 4774, 4776, 4768, 4781, 4809, 4751, 4744, 4736, 4741};
    private Context context;

    // Strings are stored XOR-masked; each slice [start, end) is unmasked with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    public CursorIdReader(Context context) {
        this.context = context;
    }

    public String queryIdFromCursor() {
        String TAG = decode(0, 18, 7786);
        String clientId = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(decode(18, 69, 4855));
            // All query arguments other than the URI are null, so the provider chooses the columns
            // and rows returned.
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            // On a fresh cursor, moveToNext moves to the first row. A null cursor or one with no
            // rows leaves the result empty.
            if (cursor != null && cursor.moveToNext()) {
                // getString may return null, and that null is returned unchanged. Any exception
                // from the column lookup or the read is caught below, keeping the empty default.
                clientId = cursor.getString(cursor.getColumnIndex(decode(69, 74, 68)));
                KsLogger.info(TAG, decode(74, 87, 6358) + clientId);
            }
        }
        catch (Exception e) {
            KsLogger.info(TAG, decode(87, 99, 4841));
            KsLogger.printException(e);
        }
        finally {
            // Runs after both the success and the exception paths.
            IoUtils.closeQuietly(cursor);
        }
        return clientId;
    }
}
