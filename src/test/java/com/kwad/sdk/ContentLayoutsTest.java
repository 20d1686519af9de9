package com.kwad.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentLayoutsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Inflates the layout and checks it holds each id, opening its view stubs first. */
    private void assertHolds(int layoutId, int... ids) {
        View root = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        for (int stubId : new int[]{R.id.ksad_home_banner_layout_vs, R.id.ksad_detail_aggregate_entrance_layout_vs,
                R.id.ksad_trend_enter_extra_button_vs}) {
            View stub = root.findViewById(stubId);
            if (stub instanceof ViewStub) {
                ((ViewStub) stub).inflate();
            }
        }
        for (int id : ids) {
            assertNotNull(context.getResources().getResourceName(layoutId) + " holds "
                    + context.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }

    @Test
    public void eachLayoutInflatesWithTheIdsItsCodeLooksUp() {
        assertHolds(R.layout.ksad_content_alliance_home_fragment, R.id.ksad_swipe, R.id.ksad_slide_play_view_pager,
                R.id.ksad_refresh_layout, R.id.ksad_home_interstitial_ad_container, R.id.ksad_home_interstitial_ad_web_view,
                R.id.ksad_home_banner_ad_content, R.id.ksad_home_banner_ad_img, R.id.ksad_home_banner_ad_link_btn,
                R.id.ksad_home_banner_ad_link_btn_layout, R.id.ksad_home_banner_close_btn, R.id.ksad_trends_feed_back,
                R.id.ksad_trends_feed_info_text, R.id.ksad_trends_feed_title, R.id.ksad_trends_feed_title_info,
                R.id.ksad_trend_list_panel, R.id.ksad_home_content_layout, R.id.ksad_home_profile_layout,
                R.id.ksad_home_profile_recycler_view, R.id.ksad_home_profile_title, R.id.ksad_home_profile_author_icon,
                R.id.ksad_home_profile_author_name, R.id.ksad_home_profile_author_photo_count,
                R.id.ksad_home_profile_bottom_layout, R.id.ksad_video_control_button);
        assertHolds(R.layout.ksad_content_alliance_detail_ad_2, R.id.ksad_video_player, R.id.ksad_video_first_frame,
                R.id.ksad_root_container, R.id.ksad_bottom_content_container, R.id.ksad_web_card_container,
                R.id.ksad_actionbar_web_card, R.id.ksad_ad_web_front_page, R.id.ksad_bottom_loading_animation_view,
                R.id.ksad_center_loading_animation_view, R.id.ksad_error_container, R.id.ksad_retry_btn,
                R.id.ksad_detail_aggregate_entrance_ad_icon, R.id.ksad_detail_aggregate_entrance_author_img,
                R.id.ksad_detail_aggregate_entrance_author_title, R.id.ksad_detail_aggregate_entrance_des,
                R.id.ksad_detail_aggregate_entrance_close_btn, R.id.ksad_detail_aggregate_ad_link_btn,
                R.id.ksad_photo_comment_list_panel, R.id.ksad_photo_comment_bottom_ad_panel, R.id.ksad_photo_debug_view,
                R.id.ksad_photo_hot_enter_container, R.id.ksad_photo_hot_enter_label, R.id.ksad_photo_hot_enter_trend_name,
                R.id.ksad_photo_hot_enter_watch_count, R.id.ksad_photo_hot_bottom_enter, R.id.ksad_photo_hot_divider,
                R.id.ksad_photo_hot_divider_v2, R.id.ksad_photo_hot_extra_button, R.id.ksad_photo_hot_extra_button_arrow,
                R.id.ksad_photo_hot_extra_button_text, R.id.ksad_trend_enter_arrow,
                R.id.ksad_trend_enter_extra_button_vs_v2, R.id.ksad_tube_enter_container, R.id.ksad_tube_enter_arrow,
                R.id.ksad_tube_enter_name, R.id.ksad_tube_enter_episode_name, R.id.ksad_tube_enter_play_count);
        assertHolds(R.layout.ksad_fragment_empty_container);
        assertHolds(R.layout.ksad_content_alliance_bottom_panel_2, R.id.ksad_content_alliance_bottom_panel_layout,
                R.id.ksad_photo_bottom_panel_buttons_layout, R.id.ksad_photo_bottom_panel_cancel_button, R.id.ksad_space);
        assertHolds(R.layout.ksad_content_alliance_more_report_dislike_panel, R.id.ksad_more_report_dislike_close_btn,
                R.id.ksad_more_report_dislike_commit_btn, R.id.ksad_more_report_dislike_content_layout,
                R.id.ksad_more_report_dislike_panel_layout, R.id.ksad_more_report_dislike_panel_tilte,
                R.id.ksad_more_report_dislike_title_layout);
        assertHolds(R.layout.ksad_photo_comment_item_2, R.id.ksad_photo_comment_item_avatar,
                R.id.ksad_photo_comment_item_comment, R.id.ksad_photo_comment_item_content_frame,
                R.id.ksad_photo_comment_item_created_time, R.id.ksad_photo_comment_item_like_frame,
                R.id.ksad_photo_comment_item_name, R.id.ksad_photo_comment_item_self_img);
        for (int layout : new int[]{R.layout.ksad_content_photo_widget_ad_top, R.layout.ksad_content_photo_widget_ad_bottom}) {
            assertHolds(layout, R.id.ksad_photo_widget_ad_icon, R.id.ksad_photo_widget_ad_tips,
                    R.id.ksad_photo_widget_download_bg, R.id.ksad_photo_widget_download_text);
        }
        assertHolds(R.layout.ksad_content_slide_home_profile_item);
        assertHolds(R.layout.ksad_content_slide_home_profile_loading_more, R.id.ksad_loading_lottie);
        assertHolds(R.layout.ksad_content_alliance_shoot_refresh_view, R.id.ksad_slide_shoot_refresh_view);
        assertHolds(R.layout.ksad_tube_profile_no_more_layout, R.id.ksad_tube_profile_no_more_tip_tv);
        assertHolds(R.layout.ksad_tube_trend_item_container, R.id.ksad_tube_hot_tube_item_author_name,
                R.id.ksad_tube_hot_tube_item_name, R.id.ksad_tube_hot_tube_item_name_arrow,
                R.id.ksad_tube_hot_tube_item_scroll_view, R.id.ksad_tube_hot_tube_item_tag,
                R.id.ksad_tube_hot_tube_item_title_area, R.id.ksad_tube_hot_tube_item_update_info);
        assertHolds(R.layout.ksad_tube_trend_scroll_view_episode_photo);
        assertHolds(R.layout.ksad_horizontal_detail_video_fragment, R.id.ksad_horizontal_video_related_fragment_container,
                R.id.ksad_horizontal_video_player, R.id.ksad_horizontal_video_player_view,
                R.id.ksad_horizontal_video_container, R.id.ksad_horizontal_video_first_frame,
                R.id.ksad_horizontal_video_first_frame_bg_img, R.id.ksad_horizontal_video_center_play,
                R.id.ksad_horizontal_back_btn, R.id.ksad_horizontal_detail_top_bg, R.id.ksad_horizontal_detail_bottom_bg,
                R.id.ksad_horizontal_detail_total_bg, R.id.ksad_horizontal_detail_video_bottom_controller,
                R.id.ksad_horizontal_detail_video_bottom_controller_play,
                R.id.ksad_horizontal_detail_video_bottom_controller_play_time,
                R.id.ksad_horizontal_detail_video_bottom_controller_progress,
                R.id.ksad_horizontal_detail_video_bottom_controller_total_time,
                R.id.ksad_horizontal_detail_video_bottom_progress, R.id.ksad_horizontal_detail_video_error_btn,
                R.id.ksad_horizontal_detail_video_error_content, R.id.ksad_horizontal_detail_video_error_layout,
                R.id.ksad_horizontal_detail_video_replay_btn, R.id.ksad_center_loading_anim,
                R.id.ksad_horizontal_play_end_web_card, R.id.ksad_horizontal_video_desc_author_icon,
                R.id.ksad_horizontal_video_desc_author_name, R.id.ksad_horizontal_video_desc_like_count);
        for (int layout : new int[]{R.layout.ksad_feed_text_above_image, R.layout.ksad_feed_text_below_image}) {
            assertHolds(layout, R.id.ksad_ad_desc, R.id.ksad_ad_dislike, R.id.ksad_ad_dislike_logo,
                    R.id.ksad_ad_download_container, R.id.ksad_ad_h5_container, R.id.ksad_ad_image, R.id.ksad_app_desc,
                    R.id.ksad_app_download_btn, R.id.ksad_app_icon, R.id.ksad_app_title, R.id.ksad_h5_desc,
                    R.id.ksad_h5_open_btn, R.id.ksad_h5_open_cover, R.id.ksad_image_container);
        }
        assertHolds(R.layout.ksad_feed_text_above_group_image, R.id.ksad_ad_desc, R.id.ksad_ad_dislike,
                R.id.ksad_ad_dislike_logo, R.id.ksad_ad_image_left, R.id.ksad_ad_image_mid, R.id.ksad_ad_image_right,
                R.id.ksad_image_container);
        assertHolds(R.layout.ksad_feed_text_immerse_image, R.id.ksad_ad_desc, R.id.ksad_ad_dislike, R.id.ksad_ad_image,
                R.id.ksad_container, R.id.ksad_feed_logo);
    }

    @Test
    public void theLoadingAnimationsParse() {
        for (int raw : new int[]{R.raw.ksad_detail_loading_amin_new, R.raw.ksad_detail_loading_amin_bottom}) {
            LottieResult<?> result = LottieCompositionFactory.fromRawResSync(context, raw);
            assertNull(result.getException());
            assertNotNull(result.getValue());
        }
    }
}
