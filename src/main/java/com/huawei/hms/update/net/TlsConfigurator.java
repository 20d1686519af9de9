package com.huawei.hms.update.net;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Puts the update's TLS rules ({@link TlsSocketFactory}) on an https download.
 */
final class TlsConfigurator {
    private TlsConfigurator() {}

    static void configure(HttpsURLConnection connection, Context context) {
        connection.setSSLSocketFactory((SSLSocketFactory) TlsSocketFactory.getInstance(context));
    }
}
