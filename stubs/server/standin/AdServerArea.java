package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ad aggregator's (cn.zalretro.adsuyi) config and report servers, an ad service of its vendor.
 * The real config is encrypted under a key only the vendor holds, so this stand-in makes none: it answers a
 * config request as a server with no config for the app does. Event and crash reports are accepted and
 * recorded so that a test can see them. The SDK's requests are told by their form fields: every one carries
 * the SDK's common fields; a config request carries nothing else, a report carries more.
 */
public final class AdServerArea implements StandInServer.Area {

    private static final Set<String> COMMON_FIELDS = new HashSet<>(Arrays.asList("appId", "sdkVersion",
            "packageName", "appVersion", "deviceId", "oaid", "osVersion", "brand", "model", "deviceType", "network"));

    private final List<StandInServer.Request> configRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<StandInServer.Request> reports = Collections.synchronizedList(new ArrayList<>());

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        if (request.param("appId") == null || request.param("sdkVersion") == null) {
            return null;
        }
        if (COMMON_FIELDS.containsAll(fieldNames(request.bodyText()))) {
            configRequests.add(request);
            return StandInServer.Answer.json("{\"code\":1,\"msg\":\"no ad config for app " + request.param("appId") + "\"}");
        }
        reports.add(request);
        return StandInServer.Answer.json("{\"code\":0,\"msg\":\"ok\"}");
    }

    /** The config requests that reached the stand-in, oldest first. */
    public List<StandInServer.Request> configRequests() {
        synchronized (configRequests) {
            return new ArrayList<>(configRequests);
        }
    }

    /** The event and crash reports that reached the stand-in, oldest first. */
    public List<StandInServer.Request> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private static Set<String> fieldNames(String form) {
        Set<String> names = new HashSet<>();
        for (String[] pair : StandInServer.Request.pairs(form)) {
            names.add(pair[0]);
        }
        return names;
    }
}
