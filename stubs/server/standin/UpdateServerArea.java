package standin;

import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the HMS update download host: a static file server with one update package of its own (bytes
 * made from a fixed seed), served for a GET of any .apk path, whole or from a byte range (Range: bytes=a-b).
 */
public final class UpdateServerArea implements StandInServer.Area {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final byte[] apk = new byte[48 * 1024];

    public UpdateServerArea() {
        new Random(7).nextBytes(apk);
    }

    /** The package it serves. */
    public byte[] apk() {
        return apk.clone();
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        if (!"GET".equals(request.method) || !request.path.endsWith(".apk")) {
            return null;
        }
        String range = request.header("Range");
        if (range == null) {
            return new StandInServer.Answer(200, "application/vnd.android.package-archive", apk);
        }
        Matcher m = RANGE.matcher(range);
        int from = m.matches() ? Integer.parseInt(m.group(1)) : apk.length;
        if (from >= apk.length) {
            return StandInServer.Answer.text(416, "range not satisfiable")
                    .header("Content-Range", "bytes */" + apk.length);
        }
        int to = m.group(2).isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(m.group(2)), apk.length - 1);
        return new StandInServer.Answer(206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, to + 1))
                .header("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
    }
}
