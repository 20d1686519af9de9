package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the admobile ad library's servers (zalverio.library), an ad service: its keyword config
 * server and the ad hosts whose click links redirect.
 * <ul>
 *   <li>A POST of a JSON object of two text members (the config request, sealed for the vendor's key)
 *   gets an empty JSON object: the answer of a server that holds no keyword list for the app.</li>
 *   <li>A request whose query carries {@code hops=N} is a redirect chain of this stand-in's own: it is sent
 *   on with 302 to the https URL of the same path with {@code hops=N-1}, and {@code hops=0} is the landing
 *   page.</li>
 * </ul>
 * Anything else is left to the other areas.
 */
public final class AdmobileArea implements StandInServer.Area {

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        String hops = request.param("hops");
        if (hops != null && "GET".equals(request.method)) {
            int left = Integer.parseInt(hops);
            if (left <= 0) {
                return StandInServer.Answer.text(200, "landing page");
            }
            return StandInServer.Answer.text(302, "")
                    .header("Location", "https://" + request.header("Host") + request.path + "?hops=" + (left - 1));
        }
        if ("POST".equals(request.method) && isSealedEnvelope(request.bodyText())) {
            return StandInServer.Answer.json("{}");
        }
        return null;
    }

    private static boolean isSealedEnvelope(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.length() != 2) {
                return false;
            }
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                if (!(json.get(keys.next()) instanceof String)) {
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
