/*
 * Adapts a CursorWrapper so it can be handed out as a CrossProcessCursor. The constructor unwraps
 * one level and keeps the inner cursor only if it is an AbstractWindowedCursor. Getting and
 * setting the window, filling a window and move notifications then go straight to that inner
 * cursor. All other Cursor calls go through the CursorWrapper superclass.
 */
package com.huawei.hms.common.cursor;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

public class CrossProcessCursorWrapper extends CursorWrapper implements CrossProcessCursor {
    private static short[] ENCODED_CHARS = {7127, 7070, 7044, 7127, 7065, 7064, 7043, 7127, 7062, 7127, 7044, 7042, 7061, 7060,
            7067, 7062, 7044, 7044, 7127, 7057, 7064, 7045, 7127, 7092, 7042, 7045, 7044, 7064, 7045, 7072, 7045, 7062,
            7047, 7047, 7058, 7045, 5296, 5298, 5283, 5248, 5285, 5302, 5287, 5287, 5298, 5299, 5268, 5282, 5285, 5284,
            5304, 5285, 5357, 3764, 3766, 3751, 3716, 3745, 3762, 3747, 3747, 3766, 3767, 3728, 3750, 3745, 3744, 3772,
            3745, 3827, 3760, 3762, 3773, 3773, 3772, 3751, 3827, 3761, 3766, 3827, 3773, 3750, 3775, 3775, 8892, 8874,
            8877, 8876, 8880, 8877, 8933, 1445, 1459, 1460, 1461, 1449, 1460, 1510, 1445, 1447, 1448, 1448, 1449, 1458,
            1510, 1444, 1443, 1510, 1448, 1459, 1450, 1450};
    /**
     * Set once in the constructor and used by every window and move method here, so the
     * constructor throws rather than leave it null.
     */
    private AbstractWindowedCursor cursor;

    public CrossProcessCursorWrapper(Cursor cursor) {
        super(cursor);
        if (cursor == null) {
            throw new IllegalArgumentException(decodeString(91, 112, 1478));
        }
        // Only one level of wrapping is accepted: a plain cursor is rejected here, even if it is
        // itself an AbstractWindowedCursor.
        if (cursor instanceof CursorWrapper) {
            Cursor cursor2 = ((CursorWrapper) cursor).getWrappedCursor();
            if (cursor2 == null) {
                throw new IllegalArgumentException(decodeString(53, 84, 3795));
            } else if (cursor2 instanceof AbstractWindowedCursor) {
                this.cursor = (AbstractWindowedCursor) cursor2;
            } else {
                // The message puts two decoded slices around the rejected cursor's toString(); the
                // trailing slice is the same one the outer branch uses.
                throw new IllegalArgumentException(decodeString(36, 53, 5335) + cursor2 + decodeString(0, 36, 7159));
            }
        } else {
            throw new IllegalArgumentException(decodeString(84, 91, 8927) + cursor + decodeString(0, 36, 7159));
        }
    }

    @Override // android.database.CrossProcessCursor
    public CursorWindow getWindow() {
        return this.cursor.getWindow();
    }

    public void setWindow(CursorWindow cursorWindow) {
        this.cursor.setWindow(cursorWindow);
    }

    @Override // android.database.CrossProcessCursor
    public void fillWindow(int i, CursorWindow cursorWindow) {
        this.cursor.fillWindow(i, cursorWindow);
    }

    @Override // android.database.CrossProcessCursor
    public boolean onMove(int i, int i2) {
        return this.cursor.onMove(i, i2);
    }

    /**
     * Returns the unwrapped inner cursor, not the wrapper given to the constructor, so callers
     * skip one layer.
     */
    @Override
    public Cursor getWrappedCursor() {
        return this.cursor;
    }

    // XOR-decodes the slice [start, end) of ENCODED_CHARS with the given key
    private static String decodeString(int start, int end, int key) {
        // The result is end - start characters long; each 16-bit table entry is XORed with key and
        // narrowed to a char.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_CHARS[start + i] ^ key);
        }
        return new String(chars);
    }
}
