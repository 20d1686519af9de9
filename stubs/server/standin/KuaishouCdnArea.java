package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the Kuaishou SDK's file host (its CDN), a static file server with a file of its own for
 * each kind it serves, by the requested file's type: a web card template page (.html), an ad video
 * (.mp4) and the app an ad offers (.apk), whole or from a byte range, a plugin archive (.zip) and an
 * emoji image (.png).
 */
public final class KuaishouCdnArea implements StandInServer.Area {

    private final byte[] template = "<html><body><div id=\"card\">Stand-in web card</div></body></html>".getBytes(StandardCharsets.UTF_8);
    private final byte[] video = new byte[256 * 1024];
    private final byte[] app = new byte[48 * 1024];
    private final byte[] plugin;
    private final byte[] image;

    public KuaishouCdnArea() {
        new Random(11).nextBytes(video);
        new Random(12).nextBytes(app);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("assets/plugin.txt");
            // a fixed time, so that every instance serves the same archive
            entry.setTime(315532800000L);
            zip.putNextEntry(entry);
            zip.write("stand-in plugin".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        plugin = out.toByteArray();
        // a 2x2 PNG, one solid orange
        image = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4P5MBiBggFAAwqgZh/f2SsQAAAABJRU5ErkJggg==");
    }

    public byte[] template() {
        return template.clone();
    }

    public int videoLength() {
        return video.length;
    }

    public int appLength() {
        return app.length;
    }

    /** The MD5 of the plugin archive, in lowercase hex. */
    public String pluginMd5() {
        return DigestUtils.md5Hex(plugin);
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        if (!"GET".equals(request.method)) {
            return null;
        }
        if (request.path.endsWith(".html")) {
            return new StandInServer.Answer(200, "text/html; charset=utf-8", template);
        }
        if (request.path.endsWith(".zip")) {
            return new StandInServer.Answer(200, "application/zip", plugin);
        }
        if (request.path.endsWith(".png")) {
            return new StandInServer.Answer(200, "image/png", image);
        }
        boolean isApp = request.path.endsWith(".apk");
        if (!isApp && !request.path.endsWith(".mp4")) {
            return null;
        }
        return StandInServer.Answer.file(isApp ? "application/vnd.android.package-archive" : "video/mp4",
                isApp ? app : video, request.header("Range"));
    }
}
