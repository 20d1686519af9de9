/*
 * Runs one API request off the main thread and hands its outcome to a TaskCallback twice: once on
 * the worker thread through onBackgroundResult, and once on the main thread through onPostResult.
 * executeOn starts the AsyncTask. doInBackground forwards to doRequest, which registers the task
 * with TaskTracker and loops through requestWithRetry. Each requestOnce either stops early when
 * there is no network, returns a 5xx status unparsed, or parses the JSON body into a TaskResult
 * built by TaskFactory, while handleError maps exceptions to numeric response codes. The final
 * result is kept in a field so that finish, run from onPostExecute, can remove the task from
 * TaskTracker and deliver it.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.updatesdk.support.download.app.AppContext;
import com.huawei.updatesdk.core.framework.task.bean.TaskCallback;
import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;
import com.huawei.updatesdk.core.framework.task.bean.TaskResult;
import com.huawei.updatesdk.net.http.HttpConnector;
import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.lookup.text.CodecUtils;
import com.huawei.updatesdk.netcache.NetworkState;
import com.huawei.updatesdk.service.http.client.TaskTracker;
import com.huawei.updatesdk.service.http.client.UserAgent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

// Role: Estende AsyncTask. Executa a chamada HTTP + parse JSON em
//       background thread e entrega o resultado ao TaskCallback na main
//       thread. Repete a chamada (até 3 vezes) quando o código de
//       resposta é 1 ou 2. Registrado via TaskTracker
public class ApiRequestTask extends AsyncTask
{
    /**
     * The single request this task executes; doRequest and requestOnce read this field rather than
     * the AsyncTask parameters.
     */
    protected TaskRequest request = null;
    /**
     * Written only by requestWithRetry after the last attempt; finish delivers this field through
     * deliverCurrent.
     */
    private TaskResult result = null;
    private TaskCallback callback = null;
    /**
     * Replaced by a fresh connector on every attempt and cleared by cancelRequest, so it refers
     * only to the attempt in flight.
     */
    private HttpConnector httpClient = null;
    /**
     * Incremented by shouldRetry for every retry-eligible result, including the one that ends the
     * loop, and reported in error logs by logError.
     */
    private int retryCount = 0;
    private int failureCount = 0;

    public ApiRequestTask(TaskRequest taskRequest, TaskCallback taskCallback) {
        this.request = taskRequest;
        this.callback = taskCallback;
    }

    /**
     * Hook run on the worker thread after every attempt, including attempts that will be retried;
     * the default does nothing.
     */
    public void onResult(TaskResult result) {}

    /**
     * Passes the stored request as the single AsyncTask parameter, so the executor chosen by the
     * caller decides whether tasks run serially or in parallel.
     */
    public final void executeOn(Executor exec) {
        super.executeOnExecutor(exec, new TaskRequest[]{this.request});
    }

    /**
     * Performs one attempt and always returns a non-null TaskResult: no network gives code 3
     * (NO_NETWORK), a 5xx status gives code 0, an empty or undelimited body gives code 1
     * (INVALID_RESPONSE), and any other body gives the parsed result.
     */
    protected TaskResult requestOnce() {
        String bodySeparator = decode(507, 514, 6791);
        String urlSeparator = decode(514, 520, 319);
        String tag = decode(520, 529, 9387);
        String uri = null;
        TaskResult response = null;
        try {
            // The result type is looked up by the request method. An unregistered method throws
            // InstantiationException before any network use and leaves response null, so the
            // fallback below yields code 5 PARAM_ERROR.
            response = TaskFactory.create(this.request.getMethod());
            // Code 3 is outside the retry set of shouldRetry, so a missing network ends the loop
            // after a single attempt.
            if (!NetworkState.isNetworkConnected(AppContext.getInstance().getContext())) {
                response.setResponseCode(3);
                response.setResultCode(TaskResult.ResultCode.NO_NETWORK);
                return response;
            }
            String body = this.request.getRequestBody();
            uri = this.request.getUrl();
            SdkLogger.info(tag, decode(529, 547, 3185) + this.request.getMethod() + urlSeparator + uri + bodySeparator + body);
            this.httpClient = new HttpConnector();
            HttpConnector.Response httpResponse = this.httpClient.request(uri, body, decode(547, 552, 7131), this.getChannel(), AppContext.getInstance().getContext());
            String content = httpResponse.getContent();
            response.setStatusCode(httpResponse.getStatusCode());
            Log.i(tag, decode(552, 587, 4063) + response.getStatusCode());
            // server errors (5xx) are returned without parsing the body
            if ((response.getStatusCode() / 100) == 5) {
                // Integer division maps any status from 500 to 599 to 5 (for example, 503 / 100 =
                // 5), and code 0 keeps shouldRetry from repeating server errors.
                response.setResponseCode(0);
                return response;
            } else if (!this.isInvalidBody(content)) {
                // The request body goes into the parameter named method and the response content
                // into the one named body, so parseResponse parses what the server returned.
                response = this.parseResponse(body, content, response);
                SdkLogger.info(tag, decode(587, 614, 9634) + this.request.getMethod() + urlSeparator + uri + bodySeparator + body + decode(614, 633, 8417) + response.toJson());
                return response;
            } else {
                // Code 1 makes shouldRetry try again, so an empty or rejected body is requested
                // anew up to the retry limit.
                response.setResponseCode(1);
                response.setResultCode(TaskResult.ResultCode.INVALID_RESPONSE);
                this.logBody(content);
                return response;
            }
        } catch (Throwable inner) {
            // Any throwable ends up here, including the InstantiationException from TaskFactory;
            // handleError fills in codes only when response was already created.
            this.handleError(response, inner, uri);
        }
        // Reached only from the catch path. A null response means the result type could not be
        // created, which is reported as code 5 so it is not retried.
        if (response == null) {
            response = new TaskResult();
            response.setResponseCode(5);
            response.setResultCode(TaskResult.ResultCode.PARAM_ERROR);
        }
        return response;
    }

    /**
     * Runs on the worker thread; the callback's onBackgroundResult sees the final result after all
     * retries, before onPostExecute hands control to finish.
     */
    protected TaskResult doRequest(TaskRequest... requests) {
        SdkLogger.info(decode(498, 507, 3470), decode(475, 498, 8115) + this.request.getMethod());
        // finish later removes this task from TaskTracker.getRunningTasks() on the main thread.
        TaskTracker.addTask(this);
        TaskResult result = this.requestWithRetry();
        if (this.callback != null) {
            this.callback.onBackgroundResult(this.request, result);
        }

        return result;
    }

    /**
     * Always performs at least one attempt. The retry log line is skipped on the first pass
     * because no previous result exists yet.
     */
    public final TaskResult requestWithRetry() {
        TaskResult taskResult = null;

        do {
            if (this.retryCount > 0 && taskResult != null) {
                String msg = decode(422, 453, 8516) + taskResult.getResponseCode() + decode(453, 466, 9945) + this.retryCount;
                SdkLogger.info(decode(466, 475, 4660), msg);
            }

            taskResult = this.requestOnce();
            this.onResult(taskResult);
        } while (this.shouldRetry(taskResult));

        // Storing the final result here lets finish deliver it from the main thread.
        this.result = taskResult;
        return taskResult;
    }

    /**
     * The post-increment compares before adding, so results with code 1 or 2 give the comparisons
     * 0, 1 and 2 (retry) and then 3 (stop). That allows at most four attempts, and retryCount ends
     * at 4. Cancellation and any other code stop at once without changing retryCount.
     */
    private boolean shouldRetry(TaskResult taskResult) {
        if (this.isCancelled()) {
            return false;
        } else if (taskResult.getResponseCode() != 1 && taskResult.getResponseCode() != 2) {
            return false;
        } else if (retryCount++ >= 3) {
            SdkLogger.info(decode(286, 295, 8157), decode(295, 325, 3432) + this.retryCount + decode(261, 286, 6296) + taskResult.getResponseCode());
            return false;
        } else {
            SdkLogger.info(decode(286, 295, 8157), decode(325, 339, 2988) + this.retryCount + decode(261, 286, 6296) + taskResult.getResponseCode());
            return true;
        }
    }

    private void logBody(String body) {
        // One of two fixed messages is logged, chosen by whether the body was empty; the body text
        // itself is not written out.
        Log.e(decode(159, 168, 4782), TextUtils.isEmpty(body) ? decode(168, 209, 2731) : decode(209, 261, 565));
    }

    private boolean isInvalidBody(String body) {
        // TextUtils.isEmpty treats both null and "" as empty, so a null body counts as invalid
        // without reaching CodecUtils.isDelimited.
        return TextUtils.isEmpty(body) || !CodecUtils.isDelimited(body);
    }

    /**
     * Parses body as a JSON object and lets taskResult fill itself through fromJson. Only full
     * success sets response code 0; a JSONException or reflection failure is logged and leaves the
     * code as it was.
     */
    private TaskResult parseResponse(String method, String body, TaskResult taskResult) {
        String message = decode(0, 16, 9913);
        String log = decode(16, 25, 3835);

        try {
            JSONObject json = new JSONObject(body);
            taskResult.fromJson(json);
            int code = 0;
            taskResult.setResponseCode(code);
        } catch (JSONException | ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            SdkLogger.error(log, message, ex);
        }

        return taskResult;
    }

    private void logError(String method, Throwable exception) {
        // The message combines the exception, the uri that requestOnce passes in the method
        // parameter, the request method and the current retryCount. SdkLogger gets it with the
        // stack trace, and Logcat gets a shorter line without it.
        String message = decode(60, 78, 7703) + decode(78, 94, 9903) + exception.toString() + decode(94, 100, 9806) + method + decode(100, 109, 889) + this.request.getMethod() + decode(109, 122, 6084) + this.retryCount;
        String log = decode(122, 131, 3719);
        SdkLogger.error(log, message, exception);
        Log.e(log, decode(131, 159, 7153) + exception.toString());
    }

    /**
     * The order of checks matters. ConnectException is an IOException, and SocketTimeoutException
     * and ConnectTimeoutException are InterruptedIOExceptions, so testing them first keeps
     * connection failures at code 1 and timeouts at code 2 (both retried) rather than the IO or
     * interrupted branches. Interruptions get code 0 and are not retried.
     */
    private void handleError(TaskResult taskResult, Throwable exception, String method) {
        if (exception instanceof ConnectException) {
            this.fillResult(taskResult, 1, TaskResult.ResultCode.NETWORK_ERROR, exception);
        } else if (!(exception instanceof SocketTimeoutException) && !(exception instanceof ConnectTimeoutException)) {
            if (exception instanceof IllegalArgumentException) {
                this.fillResult(taskResult, 5, TaskResult.ResultCode.PARAM_ERROR, exception);
            } else if (exception instanceof IllegalAccessException) {
                this.fillResult(taskResult, 1, TaskResult.ResultCode.ACCESS_ERROR, exception);
            } else if (exception instanceof ArrayIndexOutOfBoundsException) {
                this.fillResult(taskResult, 6, TaskResult.ResultCode.INDEX_ERROR, exception);
            } else if (!(exception instanceof InterruptedException) && !(exception instanceof InterruptedIOException)) {
                if (exception instanceof IOException) {
                    this.fillResult(taskResult, 1, TaskResult.ResultCode.IO_ERROR, exception);
                } else if (taskResult != null) {
                    taskResult.setErrorReason(exception.toString());
                }
            } else {
                this.fillResult(taskResult, 0, TaskResult.ResultCode.INTERRUPTED, exception);
                Log.e(decode(25, 34, 9391), decode(34, 60, 5879));
            }
        } else {
            this.fillResult(taskResult, 2, TaskResult.ResultCode.NETWORK_ERROR, exception);
        }

        // Logged for every exception, including cases where taskResult was null and nothing was
        // filled in.
        this.logError(method, exception);
    }

    private void fillResult(TaskResult taskResult, int code, TaskResult.ResultCode resultCode, Throwable exception) {
        // A null taskResult, meaning the result type could not be created, makes this do nothing
        // and leaves requestOnce to build the code 5 fallback.
        if (taskResult != null) {
            taskResult.setResponseCode(code);
            taskResult.setResultCode(resultCode);
            taskResult.setErrorReason(exception.toString());
        }
    }

    /**
     * Runs on the main thread from onPostExecute; delivery goes through deliverCurrent, which
     * reads the result field stored by requestWithRetry.
     */
    protected void finish(TaskResult taskResult) {
        SdkLogger.info(decode(655, 664, 6768), decode(633, 655, 5865) + this.request.getMethod());
        TaskTracker.getRunningTasks().remove(this);
        this.deliverCurrent();
    }

    private void deliverCurrent() {
        this.deliverResult(this.result);
    }

    private void deliverResult(TaskResult taskResult) {
        // AsyncTask already skips onPostExecute for a cancelled task; this check also drops
        // delivery when no callback was given.
        if (!this.isCancelled() && this.callback != null) {
            // Fallback for a missing result is a new instance of the registered type marked
            // ACCESS_ERROR. If that type cannot be created, a plain TaskResult marked PARAM_ERROR
            // is used instead, both with response code 1, so onPostResult never receives null
            // here.
            if (taskResult == null) {
                SdkLogger.warn(decode(383, 392, 5669), decode(392, 422, 7520));

                try {
                    taskResult = TaskFactory.create(this.request.getMethod());
                } catch (InstantiationException | IllegalAccessException ex) {
                    SdkLogger.error(decode(383, 392, 5669), decode(339, 383, 5527) + this.request.getMethod(), ex);
                }

                TaskResult.ResultCode resultCode;
                if (taskResult == null) {
                    taskResult = new TaskResult();
                    resultCode = TaskResult.ResultCode.PARAM_ERROR;
                } else {
                    resultCode = TaskResult.ResultCode.ACCESS_ERROR;
                }

                taskResult.setResultCode(resultCode);
                int error = 1;
                taskResult.setResponseCode(error);
            }

            this.callback.onPostResult(this.request, taskResult);
        }
    }

    protected String getChannel() {
        // A null or empty user agent is replaced by a fixed default string before it is handed to
        // the connector.
        String channel = UserAgent.getUserAgent();
        return TextUtils.isEmpty(channel) ? decode(664, 675, 166) : channel;
    }

    /**
     * Only disconnects the connector of the attempt in flight. It does not cancel the AsyncTask,
     * so shouldRetry's isCancelled check is unaffected and a code 1 or 2 failure can still start
     * another attempt.
     */
    public void cancelRequest() {
        if (this.httpClient != null) {
            HttpConnector httpClient = this.httpClient;
            httpClient.disconnect();
            this.httpClient = null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params is the one-element TaskRequest array built by executeOn.
        return this.doRequest((TaskRequest[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.finish((TaskResult) result);
    }

    /**
     * Rebuilds a string from strings[start, end) by XOR-ing each element with key; start must not
     * exceed end, and end must stay within the array.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (strings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Each decode call addresses a slice of this array by fixed offsets, so changing its contents
     * shifts every string that follows.
     */
    private static short[] strings = {9929, 9944, 9931, 9930, 9948, 9881,
            9939, 9930, 9942, 9943, 9881, 9948, 9931, 9931, 9942, 9931, 3752,
            3727, 3732, 3721, 3742, 3759, 3738, 3720, 3728, 9468, 9435, 9408,
            9437, 9418, 9467, 9422, 9436, 9412, 5794, 5767, 5779, 5782, 5763,
            5778, 5796, 5811, 5820, 5847, 5763, 5782, 5764, 5788, 5847, 5790,
            5764, 5847, 5780, 5782, 5785, 5780, 5778, 5787, 5778, 5779, 7806,
            7801, 7777, 7800, 7804, 7794, 7735, 7780, 7779, 7800, 7781, 7794,
            7735, 7794, 7781, 7781, 7800, 7781, 9859, 9871, 9930, 9943, 9932,
            9930, 9951, 9947, 9926, 9920, 9921, 9979, 9942, 9951, 9930, 9877,
            9826, 9838, 9787, 9788, 9762, 9844, 853, 857, 788, 796, 781, 785,
            790, 797, 835, 6120, 6116, 6070, 6049, 6064, 6070, 6077, 6032, 6061,
            6057, 6049, 6071, 6142, 3796, 3827, 3816, 3829, 3810, 3795, 3814,
            3828, 3820, 7076, 7041, 7061, 7056, 7045, 7060, 7074, 7093, 7098,
            7121, 7058, 7056, 7069, 7069, 7121, 7042, 7045, 7070, 7043, 7060,
            7121, 7060, 7043, 7043, 7070, 7043, 7115, 7121, 4861, 4826, 4801,
            4828, 4811, 4858, 4815, 4829, 4805, 2814, 2779, 2767, 2762, 2783,
            2766, 2808, 2799, 2784, 2699, 2777, 2766, 2776, 2779, 2756, 2757,
            2776, 2766, 2699, 2766, 2777, 2777, 2756, 2777, 2695, 2699, 2777,
            2766, 2776, 2799, 2762, 2783, 2762, 2699, 2710, 2710, 2699, 2757,
            2782, 2759, 2759, 608, 581, 593, 596, 577, 592, 614, 625, 638, 533,
            583, 592, 582, 581, 602, 603, 582, 592, 533, 592, 583, 583, 602,
            583, 537, 533, 583, 592, 582, 625, 596, 577, 596, 533, 604, 582,
            533, 603, 602, 577, 533, 607, 582, 602, 603, 533, 582, 577, 583,
            604, 603, 594, 6324, 6378, 6397, 6379, 6376, 6391, 6390, 6379, 6397,
            6326, 6378, 6397, 6379, 6376, 6391, 6390, 6379, 6397, 6363, 6391,
            6396, 6397, 6328, 6309, 6328, 8078, 8105, 8114, 8111, 8120, 8073,
            8124, 8110, 8118, 3354, 3341, 3356, 3354, 3345, 3400, 3339, 3335,
            3333, 3352, 3332, 3341, 3356, 3341, 3340, 3400, 3356, 3335, 3356,
            3337, 3332, 3400, 3356, 3329, 3333, 3341, 3355, 3400, 3413, 3400,
            3038, 3017, 3032, 3038, 3029, 2956, 3032, 3013, 3009, 3017, 3039,
            2956, 2961, 2956, 5625, 5624, 5603, 5630, 5617, 5614, 5573, 5618,
            5604, 5602, 5627, 5603, 5563, 5559, 5620, 5605, 5618, 5622, 5603,
            5618, 5559, 5605, 5618, 5604, 5607, 5624, 5625, 5604, 5618, 5559,
            5618, 5605, 5605, 5624, 5605, 5563, 5559, 5626, 5618, 5603, 5631,
            5624, 5619, 5549, 5750, 5713, 5706, 5719, 5696, 5745, 5700, 5718,
            5710, 7438, 7439, 7444, 7433, 7430, 7449, 7474, 7429, 7443, 7445,
            7436, 7444, 7500, 7488, 7442, 7429, 7443, 7440, 7439, 7438, 7443,
            7429, 7488, 7433, 7443, 7488, 7438, 7445, 7436, 7436, 8487, 8485,
            8488, 8488, 8548, 8503, 8496, 8491, 8502, 8481, 8548, 8481, 8502,
            8502, 8491, 8502, 8549, 8548, 8502, 8481, 8503, 8500, 8491, 8490,
            8503, 8481, 8455, 8491, 8480, 8481, 8574, 9973, 9977, 9899, 9916,
            9901, 9899, 9888, 9869, 9904, 9908, 9916, 9898, 9955, 4711, 4672,
            4699, 4678, 4689, 4704, 4693, 4679, 4703, 8151, 8156, 8186, 8157,
            8177, 8146, 8144, 8152, 8148, 8129, 8156, 8134, 8157, 8151, 8095,
            8083, 8158, 8150, 8135, 8155, 8156, 8151, 8073, 3549, 3578, 3553,
            3580, 3563, 3546, 3567, 3581, 3557, 6827, 6823, 6885, 6888, 6883,
            6910, 6845, 275, 287, 330, 333, 339, 261, 9464, 9439, 9412, 9433,
            9422, 9471, 9418, 9432, 9408, 3090, 3088, 3101, 3101, 3106, 3077,
            3102, 3075, 3092, 3165, 3153, 3100, 3092, 3077, 3097, 3102, 3093,
            3147, 7054, 7055, 7069, 7158, 7139, 3978, 4015, 4027, 4030, 4011,
            4026, 3980, 3995, 3988, 4095, 4028, 4030, 4019, 4019, 4095, 4012,
            4011, 4016, 4013, 4026, 4095, 4013, 4026, 4012, 4015, 4016, 4017,
            4012, 4026, 4028, 4016, 4027, 4026, 4069, 4095, 9665, 9667, 9678,
            9678, 9713, 9686, 9677, 9680, 9671, 9602, 9680, 9671, 9681, 9682,
            9677, 9676, 9681, 9671, 9614, 9602, 9679, 9671, 9686, 9674, 9677,
            9670, 9624, 8397, 8385, 8371, 8324, 8322, 8324, 8328, 8343, 8324,
            8385, 8363, 8338, 8334, 8335, 8385, 8332, 8338, 8326, 8411, 5766,
            5767, 5817, 5766, 5786, 5789, 5804, 5777, 5772, 5770, 5788, 5789,
            5772, 5829, 5833, 5764, 5772, 5789, 5761, 5766, 5773, 5843, 6691,
            6660, 6687, 6658, 6677, 6692, 6673, 6659, 6683, 231, 200, 194, 212,
            201, 207, 194, 137, 151, 136, 150};
}
