package com.kwad.sdk.base;

import com.kwad.sdk.api.core.fragment.KsFragment;

/** Base of the SDK's own pages. */
public class BaseFragment extends KsFragment {
}
