package com.velbeno.kuaishou.addfp.remote;

import android.os.IInterface;

/** The vendor identity service that RemoteServiceConnector binds. */
public interface IdentityInterface extends IInterface {
    String getFirstId();

    String getSecondId();

    String getThirdId();

    String getFourthId();

    boolean isLimited();
}
