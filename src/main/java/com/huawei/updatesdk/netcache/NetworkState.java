package com.huawei.updatesdk.netcache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The update SDK's network state: whether a network is up and the system's HTTP proxy.
 */
public final class NetworkState {
    private NetworkState() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isProxyAvailable(Context context) {
        return isNetworkConnected(context) && !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static Proxy getProxy() {
        String port = System.getProperty("http.proxyPort");
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost"),
                TextUtils.isEmpty(port) ? 80 : Integer.parseInt(port)));
    }
}
