package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Meizu push API (com.meizu.cloud.pushsdk.platform.request.PushApiRequest): a plain
 * push service. It answers a request whose form (POST body or GET query) ends with the SDK's signature
 * (32 hex digits, SignatureUtils), from the values the form carries:
 * - a POST that carries none of the push ids it issued is a register (app id, device id, signature):
 *   it issues a push id that starts with the device id, valid for {@code lifetimeSeconds};
 * - a request that carries an issued push id sets the fields after it on that push id; when it sets one
 *   field (an alias subscription), the answer gives it back as the alias;
 * - anything else (unregister, statistics) is answered with success.
 * Answers are {"code":"200","message":"","value":{...}} as the SDK's status classes read them.
 */
public final class PushServerArea implements StandInServer.Area {

    private final int lifetimeSeconds;
    private final List<String> issued = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Map<String, String>> fields = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());

    public PushServerArea(int lifetimeSeconds) {
        this.lifetimeSeconds = lifetimeSeconds;
    }

    /** The push ids issued so far, oldest first. */
    public List<String> issuedPushIds() {
        synchronized (issued) {
            return new ArrayList<>(issued);
        }
    }

    /** The fields the requests of a push id set, by name. */
    public Map<String, String> fieldsOf(String pushId) {
        Map<String, String> set = fields.get(pushId);
        return set == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(set);
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        boolean post = "POST".equals(request.method);
        String form = post ? request.bodyText() : request.query;
        if (post && !String.valueOf(request.header("Content-Type")).contains("x-www-form-urlencoded")) {
            return null;
        }
        List<String[]> pairs = StandInServer.Request.pairs(form);
        if (pairs.size() < 3 || !pairs.get(pairs.size() - 1)[1].matches("[0-9a-f]{32}")) {
            return null;
        }
        List<String[]> carried = pairs.subList(1, pairs.size() - 1);
        for (String[] pair : carried) {
            if (issued.contains(pair[1])) {
                String pushId = pair[1];
                Map<String, String> set = new LinkedHashMap<>();
                for (String[] other : carried) {
                    if (other != pair) {
                        set.put(other[0], other[1]);
                    }
                }
                synchronized (fields) {
                    if (!fields.containsKey(pushId)) {
                        fields.put(pushId, new LinkedHashMap<String, String>());
                    }
                    fields.get(pushId).putAll(set);
                }
                String alias = set.size() == 1 ? ",\"alias\":\"" + set.values().iterator().next() + "\"" : "";
                return ok("{\"pushId\":\"" + pushId + "\"" + alias + "}");
            }
        }
        if (post && carried.size() == 1) {
            String pushId = carried.get(0)[1] + String.format("%04d", issued.size() + 1);
            issued.add(pushId);
            return ok("{\"pushId\":\"" + pushId + "\",\"expireTime\":" + lifetimeSeconds + "}");
        }
        return ok("{}");
    }

    private static StandInServer.Answer ok(String value) {
        return StandInServer.Answer.json("{\"code\":\"200\",\"message\":\"\",\"value\":" + value + "}");
    }
}
