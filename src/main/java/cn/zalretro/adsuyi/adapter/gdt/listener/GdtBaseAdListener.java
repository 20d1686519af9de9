package cn.zalretro.adsuyi.adapter.gdt.listener;

import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterBaseAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

public class GdtBaseAdListener<T extends ADSuyiAdListener> extends ADSuyiAdapterBaseAdListener<T> {
    private static short[] encodedStrings = {-23238, -23239, -23255};

    public GdtBaseAdListener(String platformPosId, T adListener) {
        super(platformPosId, adListener);
    }

    // XOR-decodes the characters of encodedStrings in [start, end) with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public String getPlatform() {
        // The platform name is decoded at run time from encodedStrings; the range 0 to 3 and the
        // key must stay matched to that table.
        return platformName();
    }

    /** The platform's name, which the ad infos made from its ads carry too. */
    public static String platformName() {
        return decode(0, 3, -23203);
    }

}
