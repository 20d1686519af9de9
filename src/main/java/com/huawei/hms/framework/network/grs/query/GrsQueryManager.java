/*
 * Resolves a service response by sending the request to a list of generated server URLs and
 * keeping the first HTTP-OK answer. The constructor loads the config once and builds two parallel
 * URL lists from each accepted host. query runs queryWithFallback on the executor under an overall
 * timeout. queryWithFallback tries the backup list first and switches to the primary list only on
 * a 404 or 401 status when an app name is known. queryUrlList submits one HttpPostTask per URL
 * with a short per-URL wait, and onResultReceived, called back through RequestConfig, records each
 * response and cancels the other futures once one succeeds; futures, responses and lastResult are
 * shared between these paths under the lock on this.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.local.LocalConfigManager;
import com.huawei.hms.framework.network.grs.local.model.GrsServiceConfig;
import com.huawei.hms.framework.network.grs.config.GrsConfigLoader;
import com.huawei.hms.framework.network.grs.report.GrsConfig;
import com.huawei.hms.framework.network.grs.util.ExpiringCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * Each HttpPostTask receives this instance as its RequestConfig, so responses come back to
 * onResultReceived here as well as through the futures that the query methods wait on.
 */
public class GrsQueryManager implements RequestConfig {
    /**
     * Character table read only through $(start, end, key), which turns one slice of it into a log
     * message or URL fragment.
     */
    private static short[] $ = {2597, 2608, 2609, 2658, 2608, 2599, 2611, 2615, 2599, 2609, 2614, 2658, 2608, 2599, 2614, 2615, 2608, 2604, 2658, 2592, 2605, 2598, 2619, 2658, 2603, 2609, 2658, 2604, 2605, 2614, 2658, 2604, 2615, 2606, 2606, 2658, 2595, 2604, 2598, 2658, 2603, 2609, 2658, 2573, 2569, 2668, 6101, 6089, 6084, 6017, 6102, 6080, 6088, 6101, 6017, 6101, 6088, 6092, 6084, 6085, 6017, 6094, 6100, 6101, 8137, 8149, 8152, 8093, 8158, 8136, 8143, 8143, 8152, 8147, 8137, 8093, 8137, 8149, 8143, 8152, 8156, 8153, 8093, 8138, 8156, 8142, 8093, 8148, 8147, 8137, 8152, 8143, 8143, 8136, 8141, 8137, 8152, 8153, 8093, 8138, 8149, 8148, 8145, 8152, 8093, 8138, 8156, 8148, 8137, 8148, 8147, 8154, 4317, 4289, 4300, 4233, 4298, 4294, 4292, 4313, 4316, 4317, 4296, 4317, 4288, 4294, 4295, 4233, 4317, 4289, 4315, 4300, 4318, 4233, 4296, 4295, 4233, 4332, 4305, 4300, 4298, 4316, 4317, 4288, 4294, 4295, 4332, 4305, 4298, 4300, 4313, 4317, 4288, 4294, 4295, 6337, 6344, 6367, 6347, 6351, 6367, 6345, 6350, 6377, 6367, 6344, 6348, 6367, 6344, 6343, 6298, 6350, 6354, 6367, 6298, 6361, 6357, 6359, 6346, 6351, 6350, 6363, 6350, 6355, 6357, 6356, 6298, 6349, 6363, 6345, 6298, 6361, 6363, 6356, 6361, 6367, 6358, 6358, 6367, 6366, 6807, 6812, 6812, 6813, 6843, 6795, 6812, 6808, 6802, 6873, 6800, 6794, 6873, 6797, 6795, 6796, 6812, 6873, 6794, 6806, 6873, 6807, 6812, 6812, 6813, 6873, 6811, 6795, 6812, 6808, 6802, 6873, 6810, 6796, 6795, 6795, 6812, 6807, 6797, 6873, 6810, 6800, 6795, 6810, 6796, 6805, 6808, 6797, 6800, 6806, 6807, 2367, 2343, 2348, 2337, 2343, 2351, 2326, 2337, 2359, 2356, 2347, 2346, 2359, 2337, 2361, 2404, 2355, 2348, 2337, 2346, 2404, 2343, 2348, 2337, 2343, 2351, 2404, 2358, 2337, 2359, 2353, 2344, 2352, 2408, 2404, 2338, 2349, 2346, 2336, 2404, 2320, 2349, 2345, 2337, 2347, 2353, 2352, 2305, 2364, 2343, 2337, 2356, 2352, 2349, 2347, 2346, 2408, 2404, 2343, 2341, 2346, 2343, 2337, 2344, 2404, 2343, 2353, 2358, 2358, 2337, 2346, 2352, 2404, 2358, 2337, 2357, 2353, 2337, 2359, 2352, 2404, 2352, 2341, 2359, 2351, 1065, 1073, 1082, 1079, 1073, 1081, 1024, 1079, 1057, 1058, 1085, 1084, 1057, 1079, 1071, 1138, 1061, 1082, 1079, 1084, 1138, 1073, 1082, 1079, 1073, 1081, 1138, 1056, 1079, 1057, 1063, 1086, 1062, 1150, 1138, 1076, 1083, 1084, 1078, 1138, 1051, 1084, 1062, 1079, 1056, 1056, 1063, 1058, 1062, 1079, 1078, 1047, 1066, 1073, 1079, 1058, 1062, 1083, 1085, 1084, 1150, 1138, 1073, 1082, 1079, 1073, 1081, 1138, 1085, 1062, 1082, 1079, 1056, 1057, 4853, 4845, 4838, 4843, 4845, 4837, 4828, 4843, 4861, 4862, 4833, 4832, 4861, 4843, 4851, 4782, 4857, 4838, 4843, 4832, 4782, 4845, 4838, 4843, 4845, 4837, 4782, 4860, 4843, 4861, 4859, 4834, 4858, 4770, 4782, 4840, 4839, 4832, 4842, 4782, 4811, 4854, 4843, 4845, 4859, 4858, 4839, 4833, 4832, 4811, 4854, 4845, 4843, 4862, 4858, 4839, 4833, 4832, 4770, 4782, 4845, 4838, 4843, 4845, 4837, 4782, 4833, 4858, 4838, 4843, 4860, 4861, 8307, 8299, 8288, 8301, 8299, 8291, 8282, 8301, 8315, 8312, 8295, 8294, 8315, 8301, 8309, 8232, 8319, 8288, 8301, 8294, 8232, 8299, 8288, 8301, 8299, 8291, 8232, 8314, 8301, 8315, 8317, 8292, 8316, 8228, 8232, 8302, 8289, 8294, 8300, 8232, 8267, 8297, 8294, 8299, 8301, 8292, 8292, 8297, 8316, 8289, 8295, 8294, 8269, 8304, 8299, 8301, 8312, 8316, 8289, 8295, 8294, 8228, 8232, 8299, 8288, 8301, 8299, 8291, 8232, 8295, 8316, 8288, 8301, 8314, 8315, 4217, 4223, 4201, 4140, 4158, 4130, 4156, 4140, 4197, 4194, 4216, 4201, 4222, 4202, 4205, 4207, 4201, 4140, 4222, 4201, 4216, 4217, 4222, 4194, 4140, 4196, 4216, 4216, 4220, 4139, 4223, 4140, 4207, 4195, 4200, 4201, 4140, 4197, 4223, -4330, 4215, 4137, 4223, 4209, 9218, 9237, 9217, 9221, 9237, 9219, 9220, 9296, 9239, 9218, 9219, 9296, 9219, 9237, 9218, 9222, 9237, 9218, 9296, 9221, 9219, 9237, 9296, 9281, 9310, 9280, 9296, 9265, 9248, 9273, 9296, 9245, 9221, 9219, 9220, 9296, 9219, 9237, 9220, 9296, 9233, 9216, 9216, 9278, 9233, 9245, 9237, 9308, 9216, 9244, 9237, 9233, 9219, 9237, 9296, 9235, 9240, 9237, 9235, 9243, 9310, 5718, 5706, 5707, 5713, 5634, 5703, 5708, 5716, 5634, 5706, 5699, 5713, 5634, 5708, 5709, 5718, 5634, 5702, 5703, 5714, 5710, 5709, 5723, 5634, 5708, 5703, 5717, 5634, 5707, 5708, 5718, 5703, 5712, 5700, 5699, 5697, 5703, 5646, 5713, 5709, 5634, 5719, 5713, 5703, 5634, 5709, 5710, 5702, 5634, 5707, 5708, 5718, 5703, 5712, 5700, 5699, 5697, 5703, 5644, 4763, 4822, 4751, 4822, 4822, 4822, 4771, 4751, 4761, 4822, 4822, 4822, 4822, 4761, 4750, 4771, 4767, 4755, 4754, 4762, 4822, 4822, 4822, 4828, 4753, 4765, 4741, 4766, 4761, 4828, 4756, 4765, 4751, 4828, 4765, 4828, 4766, 4757, 4763, 4828, 4761, 4750, 4750, 4755, 4750, 4091, 4071, 4071, 4067, 4064, 4009, 4028, 4028, 7886, 7899, 7898, 7817, 7898, 7884, 7899, 7903, 7884, 7899, 7817, 7875, 7900, 7898, 7901, 7817, 7898, 7900, 7897, 7897, 7878, 7899, 7901, 7817, 7873, 7901, 7901, 7897, 7898, 7817, 7898, 7882, 7873, 7884, 7876, 7884, 7817, 7900, 7899, 7877, 7813, 7897, 7877, 7884, 7880, 7898, 7884, 7817, 7882, 7873, 7884, 7882, 7874, 7815, 3084, 3091, 3085, 3245, 620, 635, 623, 619, 635, 621, 618, 574, 618, 625, 574, 601, 588, 589, 574, 621, 635, 620, 616, 635, 620, 574, 619, 620, 626, 574, 631, 621, 613, 571, 621, 611, 574, 639, 624, 634, 574, 613, 571, 621, 611, 1170, 1159, 1158, 1194, 1175, 1172, 1158, 1168, 1194, 1152, 1159, 1177, 1234, 1158, 1237, 1174, 1178, 1152, 1179, 1153, 1237, 1180, 1158, 1237, 1177, 1172, 1159, 1170, 1168, 1159, 1237, 1153, 1181, 1172, 1179, 1237, 1208, 1204, 1197, 1237, 1155, 1172, 1177, 1152, 1168, 1237, 1220, 1221, 9810, 9822, 9798, 9821, 9818, 9759, 9816, 9805, 9804, 9824, 9821, 9822, 9804, 9818, 9824, 9802, 9805, 9811, 9759, 9820, 9808, 9809, 9817, 9814, 9816, 9759, 9800, 9814, 9803, 9815, 9759, 9828, 9826, 9747, 9807, 9811, 9818, 9822, 9804, 9818, 9759, 9820, 9815, 9818, 9820, 9812, 9745, 7976, 7978, 7995, 8047, 7982, 7999, 7999, 7937, 7982, 7970, 7978, 8047, 7977, 7997, 7968, 7970, 8047, 7971, 7968, 7980, 7982, 7971, 8047, 7982, 7996, 7996, 7978, 7995, 7996, 8047, 7974, 7996, 7988, 8042, 7996, 7986, 5626, 5618, 5620, 5603, 5612, 5608, 5621, 5572, 5625, 5602, 5620, 5621, 5614, 5619, 5589, 5600, 5618, 5610, 5590, 5608, 5621, 5609, 5589, 5608, 5612, 5604, 5614, 5620, 5621, 5628, 5537, 5602, 5600, 5621, 5602, 5609, 5537, 5572, 5625, 5602, 5604, 5617, 5621, 5608, 5614, 5615, 6607, 6599, 6593, 6614, 6617, 6621, 6592, 6641, 6604, 6615, 6593, 6592, 6619, 6598, 6624, 6613, 6599, 6623, 6627, 6621, 6592, 6620, 6624, 6621, 6617, 6609, 6619, 6593, 6592, 6601, 6548, 6592, 6620, 6609, 6548, 6595, 6613, 6621, 6592, 6548, 6592, 6621, 6617, 6609, 6608, 6548, 6619, 6593, 6592, 8305, 8313, 8319, 8296, 8295, 8291, 8318, 8271, 8306, 8297, 8319, 8318, 8293, 8312, 8286, 8299, 8313, 8289, 8285, 8291, 8318, 8290, 8286, 8291, 8295, 8303, 8293, 8319, 8318, 8311, 8234, 8318, 8290, 8303, 8234, 8297, 8319, 8312, 8312, 8303, 8292, 8318, 8234, 8318, 8290, 8312, 8303, 8299, 8302, 8234, 8317, 8299, 8313, 8234, 8291, 8292, 8318, 8303, 8312, 8312, 8319, 8314, 8318, 8303, 8302, 8234, 8317, 8290, 8291, 8294, 8303, 8234, 8317, 8299, 8291, 8318, 8291, 8292, 8301, 6854, 6862, 6856, 6879, 6864, 6868, 6857, 6904, 6853, 6878, 6856, 6857, 6866, 6863, 6889, 6876, 6862, 6870, 6890, 6868, 6857, 6869, 6889, 6868, 6864, 6872, 6866, 6856, 6857, 6848, 6813, 6857, 6869, 6872, 6813, 6878, 6866, 6864, 6861, 6856, 6857, 6876, 6857, 6868, 6866, 6867, 6813, 6857, 6869, 6863, 6872, 6858, 6813, 6876, 6867, 6813, 6904, 6853, 6872, 6878, 6856, 6857, 6868, 6866, 6867, 6904, 6853, 6878, 6872, 6861, 6857, 6868, 6866, 6867, 9443, 9451, 9453, 9466, 9461, 9457, 9452, 9437, 9440, 9467, 9453, 9452, 9463, 9450, 9420, 9465, 9451, 9459, 9423, 9457, 9452, 9456, 9420, 9457, 9461, 9469, 9463, 9453, 9452, 9445, 9400, 9452, 9456, 9469, 9400, 9467, 9463, 9461, 9448, 9453, 9452, 9465, 9452, 9457, 9463, 9462, 9400, 9455, 9465, 9451, 9400, 9467, 9465, 9462, 9467, 9469, 9460, 9460, 9469, 9468, 1083, 1070, 1071, 1038, 1081, 1071, 1068, 1075, 1074, 1071, 1081, 1038, 1081, 1071, 1065, 1072, 1064, 1148, 1077, 1071, 1148, 1075, 1079, 3996, 3977, 3976, 4091, 4008, 4030, 4009, 4013, 4030, 4009, 4091, 4020, 4011, 4030, 4021, 4091, 4078, 4075, 4072, 4091, 4023, 4018, 4022, 4018, 4015, 4018, 4021, 4028, 4091, 4008, 4015, 4009, 4026, 4015, 4030, 4028, 4002, 4085, 3831, 3810, 3811, 3778, 3829, 3811, 3808, 3839, 3838, 3811, 3829, 3778, 3829, 3811, 3813, 3836, 3812, 3760, 3832, 3825, 3811, 3760, 3829, 3816, 3827, 3829, 3808, 3812, 3833, 3839, 3838, 3760, 3811, 3839, 3760, 3838, 3829, 3829, 3828, 3760, 3810, 3829, 3812, 3813, 3810, 3838, 7227, 7208, 7209, 7208, 7215, 7224, 7293, 7230, 7228, 7219, 7230, 7224, 7217, 6961};
    /**
     * Single-character log tag built from a one-element slice of the table.
     */
    private static String TAG = $(1432, 1433, 6994);
    private GrsBaseInfo grsBaseInfo;
    private Context context;
    private GrsCacheManager resultCache;
    private GrsConfig config;
    /**
     * First HTTP-OK response accepted by onResultReceived; once it is set, later responses are
     * only appended to responses.
     */
    private GrsResponse lastResult;
    /**
     * One future per submitted URL, in submission order; the index of a future matches the index
     * of its URL in the list currently being queried, which onResultReceived relies on when it
     * decides what to cancel.
     */
    private ArrayList<Future<GrsResponse>> futures = new ArrayList<>();
    /**
     * Every response handed to onResultReceived, successful or not, later passed to
     * ResponseReporter together with the elapsed query time.
     */
    private ArrayList<GrsResponse> responses = new ArrayList<>();
    private JSONArray cacheJson = new JSONArray();
    /**
     * Primary URLs and backupUrls are appended in pairs, one of each per accepted host, so both
     * lists always have the same size and index i refers to the same host in both.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> backupUrls = new ArrayList<>();
    /**
     * Per-URL wait in queryUrlList; when it expires, the code moves on to the next URL without
     * cancelling the slow task.
     */
    private long timeoutSeconds = 1L;

    /**
     * Builds a string of length end - start whose characters are table[start + i] XOR key; for
     * example, $(1432, 1433, 6994) yields one character. It needs start <= end <= table length,
     * otherwise array creation or indexing throws.
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * URL lists are built eagerly here, so the config is loaded once per instance; more than 10
     * configured hosts makes the constructor throw IllegalArgumentException.
     */
    public GrsQueryManager(GrsBaseInfo grsBaseInfo, Context context, GrsCacheManager resultCache) {
        this.grsBaseInfo = grsBaseInfo;
        this.context = context;
        this.resultCache = resultCache;
        this.buildRequestUrls();
    }

    /**
     * Tries the URLs one after another rather than all at once; each URL gets its own task with
     * its list index, and the first HTTP-OK response stops the loop. Non-OK responses, execution
     * failures, timeouts and empty URLs fall through to the next URL. Whatever the loop ends with
     * is then checked again by getFirstValidResult against all futures submitted so far.
     */
    private GrsResponse queryUrlList(ExecutorService exec, ArrayList<String> urlList, String serviceName) {
        GrsResponse response = null;

        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            // A successful response ends the loop; so do cancellation and interruption.
            boolean isSuccess = true;
            if (!TextUtils.isEmpty(url)) {
                // Adding under the lock keeps this list consistent with onResultReceived, which
                // iterates and cancels futures while holding the same lock.
                Future<GrsResponse> future = exec.submit((new HttpPostTask(url, i, this, this.context, serviceName)).toCallable());
                synchronized (this) {
                    this.futures.add(future);
                }
                try {
                    // After this one-second wait times out, the task keeps running and stays in
                    // futures, so a slow but successful earlier URL can still win later.
                    response = future.get(this.timeoutSeconds, TimeUnit.SECONDS);
                    if (null != response && response.isHttpOk()) {
                        Logger.i(TAG, $(0, 46, 2626));
                    } else {
                        isSuccess = false;
                    }
                } catch (CancellationException e) {
                    Logger.i(TAG, $(155, 200, 6330));
                } catch (ExecutionException e) {
                    Logger.w(TAG, $(112, 155, 4265), e);
                    isSuccess = false;
                } catch (InterruptedException e) {
                    Logger.w(TAG, $(64, 112, 8125), e);
                } catch (TimeoutException e) {
                    Logger.w(TAG, $(46, 64, 6049));
                    isSuccess = false;
                }
            } else {
                isSuccess = false;
            }

            if (isSuccess) {
                Logger.v(TAG, $(200, 251, 6905));
                break;
            }
        }

        // Example: the first URL times out after 1 s, the second answers 500 and the loop ends; if
        // the first task then returns HTTP-OK, getFirstValidResult picks it up from
        // futures.get(0).
        response = this.getFirstValidResult(response);
        return response;
    }

    /**
     * Walks futures in submission order, waiting up to 40000 ms on each, until it holds an HTTP-OK
     * response. If the passed response is already OK, it returns at once. If none succeeds, it
     * returns the last value obtained, which may be null or a non-OK response, because failed gets
     * leave the previous value in place.
     */
    private GrsResponse getFirstValidResult(GrsResponse response) {
        // The size is read once, so futures added after this point are not waited on.
        int listSize = this.futures.size();
        int index = 0;
        GrsResponse returnResponse = response;

        while (index < listSize && (null == returnResponse || !returnResponse.isHttpOk())) {
            try {
                returnResponse = this.futures.get(index).get(40000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(TAG, $(482, 557, 8200));
            } catch (ExecutionException e) {
                Logger.w(TAG, $(410, 482, 4750), e);
            } catch (InterruptedException e) {
                Logger.w(TAG, $(336, 410, 1106), e);
            } catch (TimeoutException e) {
                Logger.w(TAG, $(251, 336, 2372));
                // A future that has not answered within 40 s is cancelled with interruption so its
                // task does not keep running; already cancelled ones are left alone.
                if (!this.futures.get(index).isCancelled()) {
                    this.futures.get(index).cancel(true);
                }
            }

            ++index;
        }

        return returnResponse;
    }

    /**
     * Queries backupUrls first. Any status other than 404 or 401 is final: the responses are
     * reported and the result returned. On 404 or 401 it retries with the primary urls when either
     * app name is non-empty, and otherwise returns null without reporting. The reported time
     * starts before the backup pass, so it covers both passes.
     */
    private GrsResponse queryWithFallback(ExecutorService exec, String serviceName) {
        long startTime = SystemClock.elapsedRealtime();
        GrsResponse retResponse = this.queryUrlList(exec, this.backupUrls, serviceName);
        // A null result maps to status 0, which is neither 404 nor 401, so a complete failure is
        // returned immediately instead of triggering the primary pass.
        int status = null == retResponse ? 0 : retResponse.getStatusCode();
        Logger.v(TAG, $(557, 601, 4108), status);
        if (404 != status && 401 != status) {
            long endTime = SystemClock.elapsedRealtime();
            long queryTime = endTime - startTime;
            // elapsedRealtime is monotonic milliseconds, so the difference is a duration
            // unaffected by wall-clock changes.
            ResponseReporter.reportResponses(this.responses, queryTime, this.cacheJson, this.context);
            return retResponse;
        } else if (!TextUtils.isEmpty(this.getLocalAppName()) || !TextUtils.isEmpty(this.grsBaseInfo.getAppName())) {
            synchronized (this) {
                // Clearing restarts future indexing at 0 for the primary pass, keeping future i
                // aligned with urls.get(i) and limiting getFirstValidResult to this pass's
                // futures.
                this.futures.clear();
            }
            Logger.i(TAG, $(662, 721, 5666));
            retResponse = this.queryUrlList(exec, this.urls, serviceName);
            long endTime = SystemClock.elapsedRealtime();
            long queryTime = endTime - startTime;
            ResponseReporter.reportResponses(this.responses, queryTime, this.cacheJson, this.context);
            return retResponse;
        } else {
            Logger.i(TAG, $(601, 662, 9328));
            return null;
        }
    }

    /**
     * Without a config, both lists stay empty. Otherwise each host with the required prefix yields
     * a primary URL (host plus appNameFormat filled with an app name plus optional request
     * parameters) and a backup URL (host plus pathSuffix plus parameters built with the local app
     * name). Hosts without the prefix are skipped with a warning, so neither list gets an entry
     * for them.
     */
    private void buildRequestUrls() {
        GrsConfig grsConfig = GrsConfigLoader.loadConfig(this.context);
        if (grsConfig == null) {
            Logger.w(TAG, $(721, 766, 4860));
        } else {
            this.setConfig(grsConfig);
            List<String> urlList = grsConfig.getUrlList();
            if (urlList != null && urlList.size() > 0) {
                // At most 10 hosts are accepted; an 11-entry list aborts construction instead of
                // being truncated.
                if (urlList.size() > 10) {
                    throw new IllegalArgumentException($(873, 921, 1269));
                }

                String appNameFormat = grsConfig.getAppNameFormat();
                String pathSuffix = grsConfig.getPathSuffix();
                if (urlList.size() > 0) {
                    for (String grsHost : urlList) {
                        if (!grsHost.startsWith($(766, 774, 3987))) {
                            Logger.w(TAG, $(774, 828, 7849));
                        } else {
                            StringBuilder domainWithADFormatBuf = new StringBuilder();
                            domainWithADFormatBuf.append(grsHost);
                            // Locale.ROOT keeps the formatting independent of the device locale;
                            // the locally configured app name is used when non-empty, else the one
                            // from GrsBaseInfo.
                            domainWithADFormatBuf.append(String.format(Locale.ROOT, appNameFormat, TextUtils.isEmpty(this.getLocalAppName()) ? this.grsBaseInfo.getAppName() : this.getLocalAppName()));
                            // Parameters for the primary URL are built with a fixed string from
                            // the table as the third argument, whereas the backup URL's parameters
                            // use the local app name.
                            String grsReqParamJoint = this.grsBaseInfo.getGrsReqParamJoint(false, false, $(828, 831, 3133), this.context);
                            if (!TextUtils.isEmpty(grsReqParamJoint)) {
                                // The separator is added only when parameters exist, so a URL
                                // without parameters does not end in a dangling separator.
                                domainWithADFormatBuf.append($(831, 832, 3218));
                                domainWithADFormatBuf.append(grsReqParamJoint);
                            }

                            this.urls.add(domainWithADFormatBuf.toString());
                            // A fresh builder is needed because the backup URL starts again from
                            // the bare host.
                            domainWithADFormatBuf = new StringBuilder();
                            domainWithADFormatBuf.append(grsHost);
                            domainWithADFormatBuf.append(pathSuffix);
                            grsReqParamJoint = this.grsBaseInfo.getGrsReqParamJoint(false, false, this.getLocalAppName(), this.context);
                            if (!TextUtils.isEmpty(grsReqParamJoint)) {
                                domainWithADFormatBuf.append($(831, 832, 3218));
                                domainWithADFormatBuf.append(grsReqParamJoint);
                            }

                            this.backupUrls.add(domainWithADFormatBuf.toString());
                        }
                    }
                }

                Logger.v(TAG, $(832, 873, 542), this.urls, this.backupUrls);
            } else {
                // With a null or empty host list, both lists stay empty; query then returns null,
                // because queryUrlList submits nothing and status 0 ends queryWithFallback after
                // the first pass.
                Logger.v(TAG, $(921, 968, 9791));
            }
        }
    }

    /**
     * Re-reads the service config from LocalConfigManager on every call, so it reflects the
     * current local configuration; it returns an empty string when no service config exists.
     */
    private String getLocalAppName() {
        String appName = "";
        GrsServiceConfig serviceConfig = LocalConfigManager.getInstance(this.context).getServiceConfig();
        if (serviceConfig != null) {
            appName = serviceConfig.getAppName();
            Logger.v(TAG, $(968, 1004, 8015), appName);
        }

        return appName;
    }

    public GrsConfig getConfig() {
        return this.config;
    }

    /**
     * Runs the whole fallback sequence as one task on the given executor and waits for it at most
     * the configured timeout, defaulting to 10 seconds. Every failure, including timeout and
     * interruption, is logged and turned into a null return. On timeout the background task is not
     * cancelled and may still save a result into the cache through onResultReceived.
     */
    public GrsResponse query(final ExecutorService exec, final String serviceName) {
        Object returnGrsRsp = null;
        // Both lists are initialized at declaration and never reassigned, so this check always
        // passes.
        if (null != this.urls && null != this.backupUrls) {
            try {
                GrsConfig grsConfig = this.getConfig();
                int durationSeconds = 10;
                if (null != grsConfig) {
                    durationSeconds = grsConfig.getTimeoutSeconds();
                }

                Future<GrsResponse> future = exec.submit(new Callable<GrsResponse>() {
                    public GrsResponse runQuery() {
                        return GrsQueryManager.this.queryWithFallback(exec, serviceName);
                    }

                    @Override
                    public GrsResponse call() {
                        return this.runQuery();
                    }
                });
                // The overall limit covers both passes and all per-URL waits inside
                // queryWithFallback.
                returnGrsRsp = future.get((long) durationSeconds, TimeUnit.SECONDS);
            } catch (CancellationException e) {
                Logger.i(TAG, $(1252, 1312, 9368));
            } catch (ExecutionException e) {
                Logger.w(TAG, $(1178, 1252, 6845), e);
            } catch (InterruptedException e) {
                Logger.w(TAG, $(1099, 1178, 8202), e);
            } catch (TimeoutException e) {
                Logger.w(TAG, $(1050, 1099, 6580));
            } catch (Exception e) {
                Logger.w(TAG, $(1004, 1050, 5505), e);
            }
        }

        // returnGrsRsp stays null on every exception path, so the cast then yields null.
        return (GrsResponse) returnGrsRsp;
    }

    public void setConfig(GrsConfig config) {
        this.config = config;
    }

    /**
     * Runs under the lock on this, so concurrent task callbacks are handled one at a time. Each
     * response is recorded. A service-unavailable answer stores an ExpiringCache entry with the
     * response's cache duration and the current time, keyed by the request parameters. The first
     * HTTP-OK response becomes lastResult, is saved through resultCache, and the other futures are
     * cancelled.
     */
    @Override
    public void onResultReceived(GrsResponse response) {
        synchronized (this) {
            this.responses.add(response);
            // The first success wins: if two tasks both return OK, only the first is saved, and
            // the second is just appended to responses.
            if (null != this.lastResult && this.lastResult.isHttpOk()) {
                Logger.v(TAG, $(1312, 1335, 1116));
            } else if (response.isServiceUnavailable()) {
                Logger.i(TAG, $(1335, 1373, 4059));
                ExpiringCache.putEntry(this.grsBaseInfo.getGrsParasKey(false, true, this.context), new ExpiringCache.CacheEntry(response.getCacheMillis(), SystemClock.elapsedRealtime()));
            } else if (!response.isHttpOk()) {
                Logger.v(TAG, $(1373, 1419, 3728));
            } else {
                this.lastResult = response;
                this.resultCache.saveResponse(this.grsBaseInfo, response, this.context);

                for (int i = 0; i < this.futures.size(); ++i) {
                    // Future i belongs to backupUrls.get(i) during the backup pass and to
                    // urls.get(i) after the clear, so checking both lists spares the future that
                    // produced this response. The index stays in range because a pass submits at
                    // most one future per list entry and both lists have equal size.
                    if (!this.urls.get(i).equals(response.getUrl()) && !this.backupUrls.get(i).equals(response.getUrl()) && !this.futures.get(i).isCancelled()) {
                        Logger.i(TAG, $(1419, 1432, 7261));
                        this.futures.get(i).cancel(true);
                    }
                }
            }

        }
    }

}
