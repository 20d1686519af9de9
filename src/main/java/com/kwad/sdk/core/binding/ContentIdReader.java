/*
 * Queries a content provider at a masked URI with one masked selection argument and returns a
 * string column from the first row. queryId owns the cursor and closes it in a finally block,
 * while readStringColumn only reads from it. A throwable from the query or the read is printed and
 * swallowed, which leaves the empty-string default as the result.
 */
package com.kwad.sdk.core.binding;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.utils.IoUtils;

public class ContentIdReader {
    private static short[] STRING_DATA = {3171, 3188, 3193, 3168, 3184, 8144, 8156, 8151, 8150, 3885, 3888, 3896, 3873, 3898,
            3885, 3884, 5318, 5358, 5346, 5361, 5374, 5327, 5358, 5373, 5346, 5352, 5358, 5314, 5327, 5315, 5358, 5351,
            5371, 5358, 5369, 9481, 9477, 9476, 9502, 9487, 9476, 9502, 9552, 9541, 9541, 9481, 9477, 9479, 9540, 9479,
            9487, 9475, 9488, 9503, 9540, 9484, 9478, 9491, 9479, 9487, 9540, 9477, 9498, 9487, 9476, 9475, 9486, 9497,
            9486, 9473, 9541, 92, 82, 90, 87, 4614, 4612, 4629, 4654, 4640, 4648, 4645, 4673, 4622, 4608, 4616, 4613,
            4699, 6029, 6031, 6046, 6053, 6059, 6051, 6062, 6090, 6041, 6031, 6040, 6044, 6019, 6025, 6031, 6090, 6020,
            6021, 6046, 6090, 6028, 6021, 6047, 6020, 6030, 6097};
    private Context context;

    // Strings are stored XOR-masked; each slice [start, end) is unmasked with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    public ContentIdReader(Context context) {
        this.context = context;
    }

    /**
     * Reads only the first row. Returns the empty string when the cursor is null or closed, or
     * lacks the named column. Otherwise it returns whatever getString gives, which may be null.
     */
    private String readStringColumn(Cursor cursor) {
        String ret = "";
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(decode(0, 5, 3093));
            if (idx >= 0) {
                ret = cursor.getString(idx);
            }

            idx = cursor.getColumnIndex(decode(5, 9, 8115));
            if (idx > 0) {
                cursor.getInt(idx);
            }

            idx = cursor.getColumnIndex(decode(9, 16, 3912));
            if (idx > 0) {
                cursor.getLong(idx);
            }
        }
        return ret;
    }

    public String queryId() {
        String TAG = decode(16, 35, 5259);
        String identifier = "";
        Cursor cursor = null;
        try {
            try {
                // Projection, selection and sort order are all null, so the provider receives only
                // the single selection argument.
                cursor = this.context.getContentResolver().query(Uri.parse(decode(35, 71, 9578)), null, null, new String[]{decode(71, 75, 51)}, null);
                String result = this.readStringColumn(cursor);
                identifier = result;
                KsLogger.info(TAG, decode(75, 88, 4705) + result);
            }
            catch (Throwable e) {
                // Catches Throwable, not just Exception, so even errors from the query or read
                // stop here. The outer Exception handler is reached only if the finally block
                // itself throws.
                e.printStackTrace();
            }
            finally {
                // Runs after both success and failure, so the cursor is released before the method
                // returns.
                IoUtils.closeQuietly(cursor);
            }
        }
        catch (Exception e) {
            // Logs a fixed masked message before the exception details.
            KsLogger.info(TAG, decode(88, 114, 6122));
            KsLogger.handleException(e);
        }
        return identifier;
    }
}
