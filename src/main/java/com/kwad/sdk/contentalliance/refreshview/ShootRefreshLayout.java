/*
 * Adapts the base refresh layout to a pull-to-refresh "shoot" view that takes no touch input
 * through normal dispatch. Both standard touch handlers return false; an outside caller must feed
 * events through dispatchInterceptTouch and dispatchTouch, which pass them to the base handlers
 * only while no refresh is running. initView inflates the layout, hides the refresh view and
 * requires it to be a ShootRefreshView, which then also serves as the status view.
 */
package com.kwad.sdk.contentalliance.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.utils.ViewUtils;

public class ShootRefreshLayout extends RefreshLayout {
   private static short[] encodedStrings = {4569, 4549, 4552, 4493, 4575, 4552, 4555, 4575, 4552, 4574, 4549, 4603, 4548, 4552,
           4570, 4493, 4544, 4568, 4574, 4569, 4493, 4548, 4544, 4573, 4545, 4552, 4544, 4552, 4547, 4569, 4493, 4569,
           4549, 4552, 4493, 4548, 4547, 4569, 4552, 4575, 4555, 4556, 4558, 4552, 4493, 4580, 4607, 4552, 4555, 4575,
           4552, 4574, 4549, 4606, 4569, 4556, 4569, 4568, 4574};

   // XOR-decodes the entries of encodedStrings in [start, end) with the given key.
   private static String decodeString(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedStrings[start + index] ^ key);
      }
      return new String(chars);
   }

   public ShootRefreshLayout(Context context) {
      this(context, null);
   }

   public ShootRefreshLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      // When the switch is on, the header starts hidden above the top by the status bar height
      // plus 30dp; e.g. a 50px status bar and 30dp = 60px gives an offset of -110px.
      if (ShootSwitch.isEnabled()) {
         this.setRefreshInitialOffset(-ViewUtils.getStatusBarHeight(context) - ViewUtils.dip2px(context, 30.0F));
      }

   }

   @Override
   protected View createRefreshContent(AttributeSet attrs) {
      // No separate content view is created, since initView supplies the refresh view from the
      // inflated layout.
      return null;
   }

   @Override
   protected RefreshHeader createRefreshHeader() {
      ShootRefreshHeader header = new ShootRefreshHeader(this.getContext());
      return header;
   }

   public void dispatchInterceptTouch(MotionEvent event) {
      // While refreshing, events are dropped so a gesture cannot restart or disturb the refresh in
      // progress.
      if (!this.isRefreshing()) {
         super.onInterceptTouchEvent(event);
      }

   }

   public void dispatchTouch(MotionEvent event) {
      if (!this.isRefreshing()) {
         super.onTouchEvent(event);
      }

   }

   @Override
   protected void initView(AttributeSet attrs) {
      LayoutInflater.from(this.getContext()).inflate(R.layout.ksad_content_alliance_shoot_refresh_view, this, true);
      this.refreshView = this.findViewById(R.id.ksad_slide_shoot_refresh_view);
      // The refresh view stays hidden until the base layout shows it during a pull.
      this.refreshView.setVisibility(View.GONE);
      if (this.refreshView instanceof ShootRefreshView) {
         this.refreshStatusView = (ShootRefreshView)this.refreshView;
      } else {
         // Fails fast if the layout's view is some other type, because refreshStatusView must be a
         // ShootRefreshView.
         throw new ClassCastException(decodeString(0, 59, 4525));
      }
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // Returning false here keeps normal dispatch from driving the refresh; only the explicit
      // dispatch methods above do.
      return false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return false;
   }
}
