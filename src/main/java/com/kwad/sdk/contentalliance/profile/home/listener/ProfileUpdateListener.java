package com.kwad.sdk.contentalliance.profile.home.listener;

import com.kwad.sdk.contentalliance.profile.home.model.UserProfile;

/** Hears the profile page's author profile once the server has answered. */
public interface ProfileUpdateListener {
    void onProfileUpdate(UserProfile profile);
}
