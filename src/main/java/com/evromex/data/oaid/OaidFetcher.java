package com.evromex.data.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.evromex.callback.IIdentifierListenerImp;
import com.evromex.data.core.collect.AdExposureTracker;
import com.evromex.data.synchronize.util.StateUtil;

/**
 * 通过 OpenID 联盟 SDK 获取 OAID。
 */
public class OaidFetcher {

        // OAID 等设备标识符获取回调接口。
        public interface OaidCallback {

                // SDK 可能返回 OAID 和 VAID
                void onIdsAvailable(final String oaid, final String vaid);
        }

        private static short[] encodedChars = {21455, 30957, 32451, 27462, -27012, 17605, 22183, -29830, -27318, 31593, 24960, 19185,
                        22013, -28386, 21938, 32400, 30910, 27963, -28671, 17080, 18493, 20217, -29081, 24070, 28277, 24115, 27647,
                        21202, 26293, 31572, -3364, 29443, 27212, 17098, 23288, 23310, -32301, 17405, -32252, 23310, -3364, 23310,
                        -32301, 28599, -31332, 31572, 23310, -32301, 24127, -29395, 23288, 20533, 17036, 29551, 30683, 18129, 18712,
                        -26337, 24628, 17638, -32763, 5988, 5987, 6006, 5989, 5987, 5968, 6002, 5987, 5976, 5974, 5982, 5971, 5933,
                        5943, 6008, 6006, 6014, 6003, -27488, 17601, 20006, -26062, 5943, 6002, 5989, 5989, 6008, 5989, 5943, 3737,
                        3735, 3743, 3730, 3730, 3763, 3770, 3763, 3761, 3767, 3746, 3763};

        private Context appContext;
        private OaidCallback listener;

        public OaidFetcher(final Context context) {
                this.appContext = context.getApplicationContext();
        }

        public void setListener(final OaidCallback listener) {
                this.listener = listener;
        }

        /**
         * 初始化 OpenID 联盟 SDK 以获取 OAID。
         *
         * @return SDK 返回的结果码，初始化抛出异常时为 0。
         */
        private int initSdk(final Context context) {
                IIdentifierListenerImp imp = new IIdentifierListenerImp();
                imp.setCallback(new IIdentifierListenerImp.IdsCallback() {
                        @Override
                        public void onResult(final boolean supported, final IdSupplier itf) {
                                if (itf == null) {
                                        return;
                                }

                                try {
                                        String oaid = itf.getOAID();
                                        String vaid = itf.getVAID();

                                        if (listener != null) {
                                                listener.onIdsAvailable(oaid, vaid);
                                        }
                                } catch (Throwable t) {
                                        // 忽略 SDK 抛出的异常
                                }
                        }
                });

                int errcode = 0;
                try {
                        errcode = MdidSdkHelper.InitSdk(context, true, imp);
                } catch (Throwable t) {
                        AdExposureTracker.report(t);
                }

                return errcode;
        }

        /**
         * 初始化 SDK，结果码有对应信息时输出错误日志。
         */
        public void logInitResult() {
                int code = initSdk(appContext);

                String initResult = "";
                if (code == 1008612) {
                        initResult = decrypt(0, 6, 0x1DC2);
                } else if (code == 1008613) {
                        initResult = decrypt(6, 14, 0x407);
                } else if (code == 1008611) {
                        initResult = decrypt(14, 22, 0x1BBF);
                } else if (code == 1008614) {
                        initResult = decrypt(22, 55, 0xDD0);
                } else if (code == 1008615) {
                        initResult = decrypt(55, 61, 0x151C);
                }

                if (!StateUtil.checkFlag() && !TextUtils.isEmpty(initResult)) {
                        initResult = decrypt(61, 90, 0x1717) + initResult;
                        Log.e(decrypt(90, 102, 0xED6), initResult);
                }
        }

        private static String decrypt(int start, int end, int key) {
                char[] result = new char[end-start];
                for (int i = 0; i < end-start; i++) {
                        result[i] = (char) (key ^ encodedChars[start+i]);
                }
                return new String(result);
        }
}
