/*
 * Shared base for the Admobile ad adapters below: it passes the platform name, placement id and
 * platform icon to the base ad info. It releases the wrapped native ad by destroying it and
 * clearing the stored reference. Its click callbacks do nothing, so each subclass overrides only
 * the ones it needs.
 */
package cn.zalretro.adsuyi.adapter.admobile.nativead;

import zalverio.library.ad.model.IAdmNativeAd;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.adapter.admobile.R;

public class AdmobileBaseAdapter<T extends ADSuyiAdListener,E extends IAdmNativeAd> extends ADSuyiBaseAdInfo<T,E> {

    public AdmobileBaseAdapter(String placementId) {
        // The platform name is built from all eight stored shorts XORed with 6853.
        super(decode(0,8,6853), placementId, R.drawable.adsuyi_admobile_platform_icon);
    }

    @Override
    public void releaseAdapter() {
        if (getAdapterAdInfo() != null) {
            getAdapterAdInfo().destroy();
            setAdapterAdInfo(null);
        }
    }
    private static short[] encoded = {6820,6817,6824,6826,6823,6828,6825,6816,};
    /**
     * Builds a string by XORing each short in encoded[start, end) with key and casting it to a
     * char; end must not go past the array length.
     */
    private static String decode(int start,int end,int key) {
        char[] chars = new char[end-start];
        for(int i = 0;i<(end-start);i++) {
            chars[i] = (char)(encoded[start+i]^key);
        }
        return new String(chars);
    }



    @Override
    public void onActionClick(ViewGroup containerView, View actionView) {

    }

    @Override
    public void onAdContainerClick(View p) {

    }

    @Override
    public void onCloseClick(View closeView) {

    }
}
