/*
 * Common base for the Kuaishou adapter ad objects. It passes a platform name decoded from a masked
 * table, the app id and the platform icon to ADSuyiBaseAdInfo. It also gives empty release and
 * click hooks, which subclasses override where needed.
 */
package cn.zalretro.adsuyi.adapter.ksad.ads;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.adapter.kuaishou.R;

public class KsAdapterBase<T extends ADSuyiAdListener, E> extends ADSuyiBaseAdInfo<T, E> {

    private static short[] encodedStrings = {4531, 4523, 4537, 4540};

    public KsAdapterBase(String appId) {
        super(decode(0, 4, 4568), appId, R.drawable.adsuyi_kuaishou_platform_icon);
    }

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        // Each char is a table entry XORed with key.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Left empty so subclasses can call super.releaseAdapter() before their own cleanup.
     */
    @Override
    public void releaseAdapter() {

    }

    @Override
    public void onAdContainerClick(View clickView) {

    }

    @Override
    public void onCloseClick(View closeView) {

    }

    @Override
    public void onActionClick(ViewGroup container, View newActView) {

    }
}
