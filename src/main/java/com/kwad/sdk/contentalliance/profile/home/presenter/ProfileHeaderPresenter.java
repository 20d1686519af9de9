/*
 * Fills in the profile page header. On bind it adds a listener to pageContext.profileListeners and
 * loads the author icon as a circle from homeParam, with a drawable placeholder. Each profile
 * update then sets the fan count, the follow count and the author name. initViews must run first,
 * because updateProfile writes into the views it looks up.
 */
package com.kwad.sdk.contentalliance.profile.home.presenter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.base.ProfilePresenter;
import com.kwad.sdk.contentalliance.profile.home.listener.ProfileUpdateListener;
import com.kwad.sdk.contentalliance.profile.home.model.UserProfile;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.utils.StringUtils;

/**
 * Description：个人主页的顶部
 */
public class ProfileHeaderPresenter extends ProfilePresenter {
    /**
     * One element, so decode(0, 1, ...) yields a single char used as the fallback name.
     */
    private static short[] encodedStrings = {6739};
    private ImageView authorIcon;
    private TextView authorNameView;
    private TextView fansCountView;
    private TextView followCountView;
    private ProfileUpdateListener profileListener = new ProfileUpdateListener() {

        @Override
        public void onProfileUpdate(UserProfile profile) {
            updateProfile(profile);
        }
    };

    // 按区间取出字符并与key异或得到字符串
    private static String decode(int start, int end, int key) {
        // The only call uses the range 0 to 1, which gives a one-char string.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The same listener instance is added here and removed in onUnbind, so removal matches.
        pageContext.profileListeners.add(profileListener);
        ProfileHomeParam homeParam = pageContext.homeParam;
        // The icon comes only from the launch parameters; updateProfile never changes it.
        KSImageLoader.loadCircleIcon(authorIcon, homeParam.mAuthorIcon, getActivity().getResources().getDrawable(R.drawable.ksad_profile_author_icon));
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        pageContext.profileListeners.remove(profileListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each cast assumes the layout id names a view of that type; otherwise a
        // ClassCastException is thrown.
        authorIcon = (ImageView) findViewById(R.id.ksad_profile_author_icon);
        authorNameView = (TextView) findViewById(R.id.ksad_profile_author_name);
        fansCountView = (TextView) findViewById(R.id.ksad_profile_fans_count);
        followCountView = (TextView) findViewById(R.id.ksad_profile_follow_count);
    }

    private void updateProfile(UserProfile profile) {
        // profile.ownerCount must be non-null here; both counts go through
        // StringUtils.formatCount.
        fansCountView.setText(StringUtils.formatCount(profile.ownerCount.fansCount));
        followCountView.setText(StringUtils.formatCount(profile.ownerCount.followCount));
        // TextUtils.isEmpty is true for both null and "", so either case shows the one-char
        // fallback.
        String name = TextUtils.isEmpty(profile.authorName) ? decode(0, 1, 6782) : profile.authorName;
        authorNameView.setText(name);
    }
}
