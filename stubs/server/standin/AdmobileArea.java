package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the admobile ad library's servers (zalverio.library), an ad service: its ad server, its
 * keyword config server, the ad hosts whose click links redirect and the hosts of the apps its ads offer.
 * <ul>
 *   <li>A POST of a JSON object of two text members (the config request, sealed for the vendor's key)
 *   gets an empty JSON object: the answer of a server that holds no keyword list for the app.</li>
 *   <li>A form POST of two fields, one of them the Base64 of such a sealed JSON object (an ad request) gets an
 *   empty answer: an ad server with no ad to fill it.</li>
 *   <li>A request whose query carries {@code hops=N} is a redirect chain of this stand-in's own: it is sent
 *   on with 302 to the https URL of the same path with {@code hops=N-1}, and {@code hops=0} is the landing
 *   page.</li>
 *   <li>A GET of a path ending in {@code .apk} (an app an ad offers) gets an app package of the stand-in's own:
 *   20,000 bytes of filler, an archive that no device would install.</li>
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
        if ("GET".equals(request.method) && request.path.endsWith(".apk")) {
            byte[] apk = new byte[20000];
            Arrays.fill(apk, (byte) 'a');
            return new StandInServer.Answer(200, "application/vnd.android.package-archive", apk);
        }
        if ("POST".equals(request.method) && isSealedEnvelope(request.bodyText())) {
            return StandInServer.Answer.json("{}");
        }
        if ("POST".equals(request.method) && isSealedForm(request)) {
            return StandInServer.Answer.text(200, "");
        }
        return null;
    }

    private static boolean isSealedForm(StandInServer.Request request) {
        if (!String.valueOf(request.header("Content-Type")).contains("x-www-form-urlencoded")) {
            return false;
        }
        List<String[]> fields = StandInServer.Request.pairs(request.bodyText());
        for (String[] field : fields) {
            try {
                if (fields.size() == 2 && isSealedEnvelope(new String(Base64.getDecoder().decode(field[1]), StandardCharsets.UTF_8))) {
                    return true;
                }
            } catch (IllegalArgumentException notBase64) {
                // another field
            }
        }
        return false;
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
