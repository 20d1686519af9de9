package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the GDT SDK's server (com.qq.e), an ad service. The SDK posts its device-status report (whose
 * answer would carry the server's settings and the offer of a newer plugin) and its exception reports as JSON
 * that holds the SDK's app status, an object with the app id and the package name; that is how they are told.
 * Each is recorded and answered with an empty JSON object: no settings and no plugin, as a server that holds
 * none for the app answers.
 */
public final class GdtServerArea implements StandInServer.Area {

    private final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        if (!"POST".equals(request.method)) {
            return null;
        }
        JSONObject report;
        try {
            report = new JSONObject(request.bodyText());
        } catch (JSONException e) {
            return null;
        }
        if (!carriesAppStatus(report)) {
            return null;
        }
        reports.add(report);
        return StandInServer.Answer.json("{}");
    }

    /** The reports that reached the stand-in, oldest first. */
    public List<JSONObject> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private static boolean carriesAppStatus(JSONObject report) {
        for (Iterator<String> keys = report.keys(); keys.hasNext(); ) {
            JSONObject member = report.optJSONObject(keys.next());
            if (member != null && member.has("appId") && member.has("packageName")) {
                return true;
            }
        }
        return false;
    }
}
