/*
 * Common base for the KS loaders. It passes the position id and listener to
 * ADSuyiAdapterBaseAdListener and reports this adapter's platform name, decoded from a four-char
 * table.
 */
package cn.zalretro.adsuyi.adapter.ksad.loader2;

import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterBaseAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

public class KsAdapterBase<T extends ADSuyiAdListener> extends ADSuyiAdapterBaseAdListener<T> {

    private static short[] DATA = {-18438, -18462, -18448, -18443};

    // Decodes the characters DATA[start, end) by XOR with key.
    private static String decode(int start, int end, int key) {
        char[] tmp = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            tmp[i] = (char) (DATA[start + i] ^ key);
        }
        return new String(tmp);
    }
    public KsAdapterBase(String slotId, T listener) {
        super(slotId, listener);
    }

    @Override
    public String getPlatform() {
        // Decodes all four entries of DATA with the fixed key, so every subclass reports the same
        // platform string.
        return decode(0, 4, -18543);
    }
}
