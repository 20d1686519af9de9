package com.kwad.sdk.contentalliance.home.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ksad.download.utils.NetworkStateChecker;
import com.kwad.sdk.contentalliance.home.HomePresenter;

/**
 * Watches the network while the feed shows: when it comes back and the feed still holds nothing
 * (its load failed while the network was gone), the feed loads its first page again.
 */
public class NetworkPresenter extends HomePresenter {
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkStateChecker.isNetworkConnected(context) && callerContext.dataManager.getItems().isEmpty()) {
                callerContext.dataManager.load(0);
            }
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        getContext().unregisterReceiver(networkReceiver);
    }
}
