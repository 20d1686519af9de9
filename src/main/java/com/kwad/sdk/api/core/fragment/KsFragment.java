package com.kwad.sdk.api.core.fragment;

import androidx.fragment.app.Fragment;

/** The fragment every page of the content SDK is built on, as the host places it. */
public class KsFragment extends Fragment {

    /** True when this fragment or any fragment it is nested in is hidden. */
    public boolean isAllFragmentIsHidden() {
        for (Fragment fragment = this; fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
