package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for the HMS stats collector (com.huawei.hms.stats, an analytics service): a POST whose body
 * is a deflated JSON report (device part plain, events encrypted) is accepted with 200 and recorded.
 */
public final class StatsCollectorArea implements StandInServer.Area {

    private final List<StandInServer.Request> reports = Collections.synchronizedList(new ArrayList<StandInServer.Request>());

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        String report = "POST".equals(request.method) ? inflate(request.body) : null;
        if (report == null || !report.startsWith("{") || !report.endsWith("}")) {
            return null;
        }
        reports.add(request);
        return StandInServer.Answer.json("{}");
    }

    /** The reports that reached the stand-in, oldest first. */
    public List<StandInServer.Request> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** The inflated text of a deflated body, or null when the body is not deflated. */
    public static String inflate(byte[] body) {
        Inflater inflater = new Inflater();
        inflater.setInput(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
