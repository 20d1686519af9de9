/*
 * Handles a tap on a related-video card. A tap that ViewUtils does not reject as too fast first
 * stores the list's templates in HomeCacheManager, with the source template marked. It then
 * launches the related-video detail screen at the tapped position and reports the click. All
 * inputs come from the RelatedCallerContext, and the listener is attached in onBind, so a click
 * can only arrive after binding.
 */
package com.kwad.sdk.contentalliance.detail.photo.related.card;

import android.view.View;

import com.kwad.sdk.contentalliance.detail.photo.related.mvp.RelatedCallerContext;
import com.kwad.sdk.contentalliance.detail.photo.related.mvp.RelatedPresenterBase;
import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.related.RelatedVideoDetailLauncher;
import com.kwad.sdk.contentalliance.related.RelatedVideoDetailParam;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.ViewUtils;

import java.util.List;

public class RelatedItemClickPresenter extends RelatedPresenterBase implements View.OnClickListener {
    /**
     * Masked character table read only through decode, where each entry is XORed with a key to
     * give one char.
     */
    private static short[] ENCODED_STRINGS = {8034, 8053, 8060, 8049, 8036, 8053, 8052, 8015, 8038, 8057, 8052, 8053,
            8063, 8015, 8060, 8057, 8035, 8036};

    /**
     * Decodes an XOR-masked string from the table.
     */
    private static String decode(int start, int end, int key) {
        // Produces the chars for entries start (inclusive) to end (exclusive); if end is below
        // start, the array allocation throws NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    private void openRelatedDetail() {
        SceneImpl scene = ((RelatedCallerContext) callerContext).adTemplate.mAdScene;
        // When the bound template has no scene, nothing is cached or launched, but onClick still
        // reports the click afterwards.
        if(scene == null){
            return;
        }
        List<AdTemplate> sourceViewHolderDatas = ((RelatedCallerContext)callerContext).dataSource.getData();
        // The list goes through markSourceTemplate before HomeCacheManager stores it, so the
        // stored list reflects whatever that call changes.
        RelatedPhotoCache.markSourceTemplate(sourceViewHolderDatas, ((RelatedCallerContext)callerContext).sourceTemplate);
        HomeCacheManager.setCachedTemplates(sourceViewHolderDatas);
        RelatedVideoDetailParam param = new RelatedVideoDetailParam();
        param.mEntryScene = scene.entryScene;
        int position = ((RelatedCallerContext)callerContext).position;
        param.mSelectedPosition = position;
        // The source template's numeric id becomes text, for example id 123 gives "123".
        String sourcePhotoId = String.valueOf(AdTemplateUtils.getId(((RelatedCallerContext)callerContext).sourceTemplate));
        param.mSourcePhotoId = sourcePhotoId;
        // Launched from the host with request code 1000.
        RelatedVideoDetailLauncher.launch(((RelatedCallerContext)callerContext).host, 1000, param);
    }

    /**
     * 上报 点击事件
     */
    private void reportItemClick() {
        ReportHelper.reportItemClick(((RelatedCallerContext)callerContext).adTemplate, 1, decode(0, 18, 7952));
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Set on every bind, replacing any listener from an earlier bind of the same root view.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped, so the detail screen is not launched or reported twice.
        if(ViewUtils.isFastClick()){
            return;
        }
        openRelatedDetail();
        reportItemClick();
    }
}
