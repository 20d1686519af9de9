package com.kwad.sdk.contentalliance.detail.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentListPanel;
import com.kwad.sdk.contentalliance.detail.photo.panel.BottomPanelView;
import com.kwad.sdk.contentalliance.detail.photo.panel.MoreReportPanelView;
import com.kwad.sdk.contentalliance.detail.photo.panel.PhotoPanelData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;

import dorvidor.app.pureweather.StandInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** An item's comments, its share and its report, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PhotoPanelsTest {
    private static final long PHOTO_ID = 4200L;
    private Activity activity;
    private AdTemplate photo;

    @Before
    public void start() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        photo = new AdTemplate();
        photo.realShowType = 1;
        photo.photoInfo = new PhotoInfo();
        photo.photoInfo.baseInfo.photoId = PHOTO_ID;
    }

    @Test
    public void commentsFromTheServerShowWithTheirAuthorsAndPageOnScroll() throws Exception {
        final CommentListPanel panel = new CommentListPanel(activity, null);
        activity.setContentView(panel);
        panel.bindData(photo, 0);
        panel.refresh();
        StandInApp.waitFor(() -> panel.getItemCount() == KuaishouArea.COMMENT_PAGE);

        RecyclerView list = findList(panel);
        TextView firstName = list.getChildAt(0).findViewById(R.id.ksad_photo_comment_item_name);
        assertEquals(KuaishouArea.authorOf(1), firstName.getText().toString());
        TextView firstComment = list.getChildAt(0).findViewById(R.id.ksad_photo_comment_item_comment);
        assertTrue(firstComment.getText().toString().startsWith("Comment 1 on photo " + PHOTO_ID));

        // scrolled to its end, the list asks for the page after its last comment, until a page is empty
        for (int page = 2; page <= 4; page++) {
            list.scrollToPosition(panel.getItemCount() - 1);
            final int expected = Math.min(KuaishouArea.COMMENTS, page * KuaishouArea.COMMENT_PAGE);
            StandInApp.waitFor(() -> panel.getItemCount() == expected);
        }
        assertEquals(KuaishouArea.COMMENTS, panel.getItemCount());
    }

    @Test
    public void aShareCopiesTheServersLinkToTheClipboard() throws Exception {
        BottomPanelView panelView = new BottomPanelView(activity);
        activity.setContentView(panelView);
        panelView.bind(new PhotoPanelData(photo));
        ViewGroup buttons = panelView.findViewById(R.id.ksad_photo_bottom_panel_buttons_layout);
        buttons.getChildAt(0).performClick();

        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        StandInApp.waitFor(clipboard::hasPrimaryClip);
        assertEquals(KuaishouArea.shareUrlOf("photo", PHOTO_ID),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aReasonChosenInTheReportPanelReachesTheServer() throws Exception {
        StandInApp.waitFor(() -> !SdkConfigManager.getReportInfoList().isEmpty());
        MoreReportPanelView panel = new MoreReportPanelView(activity);
        activity.setContentView(panel);
        panel.setTarget(() -> photo);
        ViewGroup reasons = panel.findViewById(R.id.ksad_more_report_dislike_content_layout);
        reasons.getChildAt(1).performClick();
        panel.findViewById(R.id.ksad_more_report_dislike_commit_btn).performClick();

        StandInApp.waitFor(() -> KuaishouArea.reportsTaken.contains(2L));
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
