package standin;

import java.util.Random;

/**
 * Stand-in for the HMS update download host: a static file server with one update package of its own (bytes
 * made from a fixed seed), served for a GET of any .apk path, whole or from a byte range (Range: bytes=a-b).
 */
public final class UpdateServerArea implements StandInServer.Area {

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
        return StandInServer.Answer.file("application/vnd.android.package-archive", apk, request.header("Range"));
    }
}
