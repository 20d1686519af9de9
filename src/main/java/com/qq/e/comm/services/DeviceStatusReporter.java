/*
 * Sends a one-time JSON status report, built from the setting manager, plugin manager, device
 * status and app status, and also sends a separate exception report. The endpoints and keys for
 * both are stored as XOR-masked character tables. report takes a double-checked lock, assembles
 * the body in buildReportJson, submits it at high priority and marks itself done. The anonymous
 * callback later parses the reply, passes it to the plugin factory as configuration, may trigger a
 * plugin update, and forwards a result code with elapsed time to RetCodeService. Every literal
 * comes from decode or decodeCallback, which read half-open ranges of the two tables.
 */
package com.qq.e.comm.services;

import android.content.Context;
import android.os.Build;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.plugin.PluginException;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.net.NetJsonUtil;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one eagerly created instance; the only mutable state is the reported flag, shared by all
 * callers of report.
 */
public class DeviceStatusReporter {

    private static final DeviceStatusReporter instance = new DeviceStatusReporter();
    /**
     * Read outside the lock as a fast path; volatile makes a write done inside the synchronized
     * block visible to threads that never take the lock.
     */
    private volatile Boolean reported = false;

    public static DeviceStatusReporter getInstance() {
        return instance;
    }

    /**
     * 上报DevStatus和AppStatus
     */
    public final void report(Context aContext, SM aSM, PM aPluginManager, DeviceStatus aDeviceStatus, APPStatus aAppStatus, long init_run_time) {
        //判断是否report,如果是直接返回
        if(reported) {
            return;
        }

        // The lock is the class object, so only one thread at a time checks and submits; the
        // second check below stops a thread that waited on the lock from sending a duplicate
        // report.
        synchronized (DeviceStatusReporter.class) {
            if(reported) {
                return;
            }

            //json正文
            String tStr;
            // The body is built before the URL is chosen; aSM must not be null here, because
            // getSuid is called on it directly below.
            tStr = buildReportJson(aSM, aPluginManager, aDeviceStatus, aAppStatus, init_run_time);
            //打印调试信息
            GDTLogger.d(decode(253, 269, 9687) + tStr);

            //初始化网络请求，有suid时使用另一个地址
            String url = decode(269, 297, 8741);
            // A non-empty suid switches to the alternative endpoint; an empty or absent suid keeps
            // the default address.
            if (!StringUtil.isEmpty(aSM.getSuid())) {
                url = decode(297, 323, 8952);
            }
            NetworkCallBack callback = new NetworkCallBack() {

                final PM pluginManager = aPluginManager;
                // Captured when the callback is created, just before submission, so the durations
                // sent to RetCodeService include queueing and network time.
                final long startTime = System.currentTimeMillis();

                @Override
                public final void onResponse(Request request, Response response) {

                    String merrorKey = decodeCallback(31, 34, 13933);
                    String urlKey = decodeCallback(34, 37, 13754);
                    String pluginKey = decodeCallback(37, 40, 5313);
                    String retCodeKey = decodeCallback(40, 43, 12990);
                    // 上报点与结果按处理结果选取，最后统一上报
                    String retPoint = decodeCallback(330, 342, 11739);
                    String retResult = decodeCallback(342, 348, 13223);
                    try {
                        // Only status 200 is parsed; any other code is logged and then falls
                        // through to the shared result assignment below.
                        if (response.getStatusCode() == 200) {
                            String ret = response.getStringContent();
                            GDTLogger.d(decodeCallback(43, 58, 15915) + ret);
                            if (StringUtil.isEmpty(ret)) {
                                GDTLogger.report(decodeCallback(58, 120, 15665));
                                retPoint = decodeCallback(120, 132, 10377);
                                retResult = decodeCallback(132, 138, 8855);
                                // Returning inside try still runs finally, so the pair assigned
                                // just above for an empty body is the one that gets sent.
                                return;
                            }
                            JSONObject dataObj = new JSONObject(ret);
                            // A reply without the return-code key keeps -1 and is logged as an
                            // error instead of being applied.
                            int ret_code = -1;
                            if (dataObj.has(retCodeKey)) {
                                ret_code = dataObj.getInt(retCodeKey);
                            }
                            if (0 == ret_code) {
                                if (null != pluginManager) {

                                    /**
                                     * 配置文件
                                     * */
                                    try {
                                        // The whole response text is passed as configuration with
                                        // type 1; a PluginException here is only printed, and the
                                        // plugin update check still runs.
                                        aPluginManager.getPOFactory().config(1, ret);
                                    } catch (PluginException plugime) {
                                        plugime.printStackTrace();
                                    }

                                    if (dataObj.has(pluginKey)) {
                                        JSONObject plugObj = dataObj.getJSONObject(pluginKey);
                                        // An update is requested only when the plugin object
                                        // carries both the URL key and the second key; if either
                                        // is missing, the plugin is left unchanged.
                                        if (plugObj.has(urlKey) && plugObj.has(merrorKey)) {
                                            String url = plugObj.getString(urlKey);
                                            String merror = plugObj.getString(merrorKey);
                                            pluginManager.update(url, merror);
                                        }

                                    }
                                }
                            } else {
                                GDTLogger.e(decodeCallback(138, 161, 12127) + ret_code);
                            }
                        } else {
                            GDTLogger.e(decodeCallback(161, 222, 16081) + response.getStatusCode());
                        }
                        // Reached for a successful apply, a non-zero return code and a non-200
                        // status alike, so all three report the same point and result; they differ
                        // only in the status code sent in finally.
                        retPoint = decodeCallback(222, 234, 11206);
                        retResult = decodeCallback(234, 240, 16215);
                    } catch (IOException ioe) {
                        GDTLogger.e(decodeCallback(299, 312, 14766), ioe);
                        retPoint = decodeCallback(312, 324, 8305);
                        retResult = decodeCallback(324, 330, 9385);
                    } catch (JSONException jsone) {
                        // Reached when the body is not a JSON object, the return code is not a
                        // number, or the plugin entry is not an object; that path gets its own
                        // point and result.
                        GDTLogger.e(decodeCallback(240, 281, 8821), jsone);
                        retPoint = decodeCallback(281, 293, 9315);
                        retResult = decodeCallback(293, 299, 11382);
                    } finally {
                        // Runs on every path through onResponse, including the early return and
                        // both catches; the elapsed milliseconds are narrowed to int.
                        RetCodeService.getInstance().send(new RetCodeService.RetCodeInfo(retPoint, retResult, "", response.getStatusCode(), (int) (System.currentTimeMillis() - startTime), 0, 0, 1));
                    }

                }

                @Override
                public final void onException(Exception e) {
                    GDTLogger.e(decodeCallback(0, 13, 476), e);
                    // Transport failures are sent with status -1, so they can be told apart from
                    // any HTTP code.
                    int delayTime = (int) (System.currentTimeMillis() - startTime);
                    RetCodeService.getInstance().send(new RetCodeService.RetCodeInfo(decodeCallback(13, 25, 6512), decodeCallback(25, 31, 6280), "", -1, delayTime, 0, 0, 1));
                }
            };

            //组合请求
            S2SSRequest request;
            // The body is encoded with a charset whose name comes from the table; Charset.forName
            // throws if that name is unsupported, which would leave reported false.
            request = new S2SSRequest(url, tStr.getBytes(Charset.forName(decode(323, 328, 8843))));

            //提交请求
            NetworkClientImpl.getInstance().submit(request, NetworkClient.Priority.High, callback);

            // Set only after submit returns, whatever the request's later outcome, so a failed
            // request is not retried by later calls.
            reported = true;

        }

    }

    /**
     * 拼接json正文
     */
    private static String buildReportJson(SM aSM, PM aPM, DeviceStatus aDS, APPStatus aAS, long init_run_time) {
        // If toJson or any put below throws JSONException, the object built so far is returned, so
        // the report may carry only some of its sections.
        JSONObject retObj = new JSONObject();
        try {
            retObj = NetJsonUtil.toJson(aSM);
            JSONObject sigObj = new JSONObject();
            String sStr = decode(0, 3, 6152);
            String pStr = decode(3, 6, 6362);
            String pkgStr = decode(6, 9, 4725);
            // putOpt skips null values, so a null signature or version simply leaves its key out.
            if (null != aSM) {
                sigObj.putOpt(pkgStr, aSM.getDevCloudSettingSig());
                sigObj.putOpt(pStr, aSM.getSdkCloudSettingSig());
            }
            if (null != aPM) {
                sigObj.putOpt(decode(9, 12, 666), aPM.getLocalSig()); //插件签名
                sigObj.putOpt(decode(12, 26, 4300), aPM.getPluginVersion()); //插件版本

            }
            // Signatures from settings and the plugin are grouped in one nested object; the same
            // key strings are reused below as top-level keys for the app status and plugin JSON.
            retObj.put(sStr, sigObj);

            //设备状态信息
            String psStr = decode(26, 29, 9746);
            JSONObject psObj = new JSONObject();
            // With a null device status this section is still added, as an empty object.
            if (null != aDS) {
                psObj.putOpt(decode(29, 32, 9267), aDS.getPlainDid());
                psObj.putOpt(decode(32, 34, 3116), aDS.model);
                psObj.putOpt(decode(34, 36, 5755), aDS.getLanguage());
                psObj.putOpt(decode(36, 37, 1798), aDS.getDeviceWidth());
                psObj.putOpt(decode(37, 38, 6906), aDS.getDeviceHeight());
                psObj.putOpt(decode(38, 40, 6569), aDS.getDeviceDensity());
                psObj.putOpt(decode(40, 44, 1560), aDS.getVersion());
                psObj.putOpt(decode(44, 46, 6796), decode(46, 53, 7108));
                psObj.putOpt(decode(53, 55, 2687), aDS.getOperator());
                psObj.putOpt(decode(55, 57, 2784), Build.MANUFACTURER);
            }
            retObj.put(psStr, psObj);

            retObj.put(pkgStr, NetJsonUtil.toJson(aAS));
            JSONObject arrKey = NetJsonUtil.toJson(aDS);
            retObj.put(decode(57, 58, 4674), arrKey);

            retObj.put(pStr, NetJsonUtil.toJson(aPM));

            //put statistics information
            JSONObject t = new JSONObject();
            JSONObject latency = new JSONObject();
            String pststat = decode(82, 85, 1804);
            String latncy = decode(71, 82, 7370);

            // init_run_time must come from System.nanoTime; dividing by 1,000,000 turns
            // nanoseconds into milliseconds, so a gap of 2,500,000,000 ns gives 2500.
            latency.put(decode(58, 71, 3096), (System.nanoTime() - init_run_time) / 1000000);
            t.put(latncy, latency);
            retObj.put(pststat, t);

        } catch (JSONException e) {
            GDTLogger.e(decode(85, 119, 4760), e);
        }

        return retObj.toString();
    }

    /**
     * Sends a diagnostic with the given position and optional throwable; nothing is sent unless
     * GDTADManager exists and is initialized.
     */
    public static void reportException(String pos, Throwable e) { //异常报告
        String errorValue = decode(119, 120, 4658);
        if (GDTADManager.getInstance() == null || !GDTADManager.getInstance().isInitialized()) {
            GDTLogger.w(decode(209, 253, 8906));
            return;
        }
        try {
            JSONObject jsonObject = NetJsonUtil.toJson(GDTADManager.getInstance().getSM());
            jsonObject.put(decode(120, 121, 9942), NetJsonUtil.toJson(GDTADManager.getInstance().getDeviceStatus()));
            jsonObject.put(decode(121, 124, 6952), NetJsonUtil.toJson(GDTADManager.getInstance().getAppStatus()));
            Map<String, String> map = new HashMap<String, String>();
            String key = decode(124, 130, 3476);
            if (null != e) {
                map.put(key, e.getClass().getName());
                // Builds one string as position, separator, message, separator and the stack trace
                // rendered by Arrays.toString.
                map.put(decode(130, 133, 9496), pos + errorValue + e.getMessage() + errorValue + Arrays.toString(e.getStackTrace()));
            } else {
                // With no throwable, the class-name key holds an empty string and only the
                // position is sent.
                map.put(key, "");
                map.put(decode(133, 135, 6601), pos);
            }

            JSONObject object = new JSONObject(map);
            jsonObject.put(decode(135, 138, 7545), object);
            S2SSRequest request = new S2SSRequest(decode(138, 161, 5006), jsonObject.toString().getBytes(Charset.forName(decode(161, 166, 5069))));
            // Submitted with no priority or callback, so the outcome of this request is never
            // observed.
            NetworkClientImpl.getInstance().submit(request);
        } catch (Throwable e1) {
            // Catching Throwable means nothing that fails while building or submitting escapes to
            // the caller.
            GDTLogger.w(decode(166, 209, 9117), e1);
        }

    }

    /**
     * Masked characters read by decode; each caller picks a start, end and key, so one contiguous
     * slice becomes one string.
     */
    private static short[] encodedChars = new short[]{6267, 6241, 6255, 6313, 6334, 6321, 4628, 4613, 4613, 752, 763, 744, 4284, 4256, 4281, 4267, 4261, 4258, 4243, 4282, 4265, 4286, 4287, 4261, 4259, 4258, 9846, 9847, 9828, 9303, 9306, 9303, 3137, 3144, 5655, 5660, 1905, 6802, 6605, 6605, 1657, 1640, 1649, 1652, 6883, 6911, 7077, 7082, 7072, 7094, 7083, 7085, 7072, 2576, 2575, 2701, 2694, 4641, 3179, 3196, 3187, 3143, 3185, 3190, 3185, 3180, 3143, 3180, 3185, 3189, 3197, 7354, 7343, 7352, 7340, 7333, 7352, 7335, 7339, 7332, 7337, 7343, 1902, 1893, 1910, 4818, 4811, 4823, 4822, 4829, 4832, 4859, 4861, 4840, 4844, 4849, 4855, 4854, 4792, 4847, 4848, 4849, 4852, 4861, 4792, 4858, 4845, 4849, 4852, 4860, 4792, 4849, 4854, 4849, 4844, 4792, 4842, 4861, 4841, 4671, 9909, 6985, 7000, 7000, 3569, 3564, 3552, 3565, 3556, 3569, 9597, 9568, 9580, 6572, 6577, 7451, 7440, 7427, 5094, 5114, 5114, 5118, 5044, 5025, 5025, 5117, 5098, 5093, 5024, 5099, 5024, 5119, 5119, 5024, 5101, 5089, 5091, 5025, 5099, 5116, 5116, 5016, 5017, 5003, 5088, 5109, 9176, 9189, 9214, 9208, 9197, 9193, 9204, 9202, 9203, 9149, 9162, 9205, 9204, 9201, 9208, 9149, 9215, 9192, 9204, 9201, 9209, 9149, 9198, 9135, 9198, 9198, 9149, 9208, 9199, 9199, 9202, 9199, 9149, 9199, 9208, 9197, 9202, 9199, 9193, 9149, 9199, 9208, 9196, 8856, 8879, 8890, 8869, 8888, 8894, 8938, 8836, 8869, 8894, 8938, 8861, 8869, 8888, 8865, 8938, 8893, 8866, 8867, 8870, 8879, 8938, 8938, 8843, 8846, 8839, 8875, 8868, 8875, 8877, 8879, 8888, 8938, 8938, 8868, 8869, 8894, 8938, 8835, 8868, 8867, 8894, 8879, 8878, 9659, 9654, 9634, 9657, 9652, 9663, 9719, 9637, 9650, 9638, 9634, 9650, 9636, 9635, 9709, 9719, 8781, 8785, 8785, 8789, 8735, 8714, 8714, 8790, 8769, 8782, 8715, 8768, 8715, 8788, 8788, 8715, 8774, 8778, 8776, 8714, 8772, 8774, 8785, 8780, 8787, 8772, 8785, 8768, 8848, 8844, 8844, 8840, 8898, 8919, 8919, 8843, 8860, 8851, 8918, 8861, 8918, 8841, 8841, 8918, 8859, 8855, 8853, 8919, 8852, 8857, 8845, 8854, 8859, 8848, 8926, 8927, 8909, 8870, 8883};

    /**
     * A separate table read only by decodeCallback and addressed by its own index ranges.
     */
    private static short[] callbackEncodedChars = new short[]{413, 447, 424, 437, 426, 445, 424, 441, 409, 430, 430, 435, 430, 6403, 6420, 6427, 6494, 6421, 6494, 6401, 6401, 6494, 6419, 6431, 6429, 6372, 6377, 6397, 6374, 6379, 6368, 13848, 13855, 13825, 13776, 13787, 13768, 5298, 5288, 5286, 13004, 13019, 13002, 15978, 15976, 15999, 15970, 15997, 15982, 15993, 15982, 15992, 15995, 15972, 15973, 15992, 15982, 15889, 15714, 15733, 15738, 15633, 15714, 15700, 15683, 15687, 15700, 15683, 15633, 15683, 15700, 15682, 15681, 15710, 15711, 15682, 15700, 15633, 15700, 15708, 15681, 15685, 15688, 15633, 15682, 15685, 15683, 15704, 15711, 15702, 15645, 15708, 15696, 15688, 15699, 15700, 15633, 15691, 15704, 15681, 15633, 15710, 15683, 15633, 15685, 15700, 15696, 15633, 15703, 15710, 15683, 15708, 15696, 15685, 15633, 15700, 15683, 15683, 15710, 15683, 10490, 10477, 10466, 10407, 10476, 10407, 10488, 10488, 10407, 10474, 10470, 10468, 8955, 8950, 8930, 8953, 8948, 8959, 12045, 12090, 12076, 12079, 12080, 12081, 12076, 12090, 12159, 12058, 12077, 12077, 12080, 12077, 12147, 12077, 12090, 12075, 12060, 12080, 12091, 12090, 12130, 16002, 16021, 16026, 16113, 16034, 16052, 16035, 16039, 16052, 16035, 16113, 16035, 16052, 16034, 16033, 16062, 16063, 16034, 16052, 16113, 16050, 16062, 16053, 16052, 16113, 16052, 16035, 16035, 16062, 16035, 16113, 16038, 16057, 16056, 16061, 16052, 16113, 16061, 16048, 16036, 16063, 16050, 16057, 16113, 16062, 16035, 16113, 16048, 16050, 16037, 16056, 16039, 16048, 16037, 16052, 16125, 16050, 16062, 16053, 16052, 16107, 11189, 11170, 11181, 11240, 11171, 11240, 11191, 11191, 11240, 11173, 11177, 11179, 16187, 16182, 16162, 16185, 16180, 16191, 8741, 8724, 8711, 8710, 8720, 8789, 8756, 8726, 8705, 8732, 8707, 8720, 8789, 8730, 8711, 8789, 8729, 8724, 8704, 8731, 8726, 8733, 8789, 8711, 8720, 8710, 8709, 8730, 8731, 8710, 8720, 8789, 8720, 8717, 8726, 8720, 8709, 8705, 8732, 8730, 8731, 9232, 9223, 9224, 9293, 9222, 9293, 9234, 9234, 9293, 9216, 9228, 9230, 11290, 11287, 11267, 11288, 11285, 11294, 14831, 14797, 14810, 14791, 14808, 14799, 14810, 14795, 14827, 14812, 14812, 14785, 14812, 8194, 8213, 8218, 8287, 8212, 8287, 8192, 8192, 8287, 8210, 8222, 8220, 9413, 9416, 9436, 9415, 9418, 9409, 11688, 11711, 11696, 11765, 11710, 11765, 11690, 11690, 11765, 11704, 11700, 11702, 13259, 13254, 13266, 13257, 13252, 13263};

    /**
     * Returns end - start characters, each being the table value at that index XORed with key and
     * narrowed to char. For example, start 3 and end 6 read indices 3, 4 and 5. An end below start
     * throws NegativeArraySizeException, and a range past the table throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int key)
    {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = ((char)(encodedChars[(start + i)] ^ key));
        }
        return new String(chars);
    }

    /**
     * Same XOR scheme as decode, but over callbackEncodedChars, so ranges here index only that
     * table.
     */
    private static String decodeCallback(int start, int end, int key)
    {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = ((char)(callbackEncodedChars[(start + i)] ^ key));
        }
        return new String(chars);
    }
}
