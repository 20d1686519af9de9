package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;

import com.huawei.updatesdk.lookup.text.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a downloaded update package to Android's package installer (an install session) and closes.
 * InstallLauncher starts it with the package's file among its extras; the session's status starts it
 * again, and when the installer asks for the user's confirmation it opens the installer's screen for it.
 */
public class PackageInstallerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File apk = findPackage(getIntent().getExtras());
        if (apk != null) {
            install(apk);
        } else if (getIntent().getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            startActivity((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT));
        }
        finish();
    }

    /**
     * The extra that names an existing file.
     */
    private static File findPackage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && new File((String) value).isFile()) {
                    return new File((String) value);
                }
            }
        }
        return null;
    }

    private void install(File apk) {
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        InputStream in = null;
        try {
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(sessionId);
            in = new FileInputStream(apk);
            OutputStream out = session.openWrite(apk.getName(), 0, apk.length());
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            session.fsync(out);
            out.close();
            session.commit(PendingIntent.getActivity(this, sessionId, new Intent(this, PackageInstallerActivity.class),
                    PendingIntent.FLAG_MUTABLE).getIntentSender());
            session.close();
        } catch (IOException e) {
            // the package stays where it was downloaded
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
