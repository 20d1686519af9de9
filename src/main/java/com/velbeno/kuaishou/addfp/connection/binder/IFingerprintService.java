package com.velbeno.kuaishou.addfp.connection.binder;

import android.os.IInterface;

/** The vendor fingerprint service that FingerprintClient binds. */
public interface IFingerprintService extends IInterface {
    String getFingerprint();

    String getFingerprintForPackage(String packageName);

    String getSignature();

    String getSignatureForPackage(String packageName);

    boolean isAvailable();
}
