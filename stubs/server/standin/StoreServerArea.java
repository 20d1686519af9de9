package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app store's API that the update SDK (com.huawei.updatesdk) calls: a POST with a
 * gzip-compressed body is a store request. It answers as a store without an update for the app, an
 * empty JSON object; a test may ask it to be busy for a number of requests, which it then answers with
 * an empty body.
 */
public final class StoreServerArea implements StandInServer.Area {

    private final List<StandInServer.Request> requests = Collections.synchronizedList(new ArrayList<StandInServer.Request>());
    private int busy;

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        byte[] body = request.body;
        if (!"POST".equals(request.method) || body.length < 2 || (body[0] & 0xff) != 0x1f || (body[1] & 0xff) != 0x8b) {
            return null;
        }
        requests.add(request);
        synchronized (this) {
            if (busy > 0) {
                busy--;
                return new StandInServer.Answer(200, "application/json; charset=utf-8", new byte[0]);
            }
        }
        return StandInServer.Answer.json("{}");
    }

    /** The next {@code count} store requests get a busy store's empty answer. */
    public synchronized void busyFor(int count) {
        busy = count;
    }

    /** The store requests that reached the stand-in, oldest first. */
    public List<StandInServer.Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }
}
