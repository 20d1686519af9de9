package com.kwad.sdk.internal.api;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.JsonModelBase;
import com.kwad.sdk.core.scene.URLPackage;

import java.util.Map;

/** A model that SceneImplJsonParser reads and writes. */
public class SceneImpl extends JsonModelBase implements KsScene {
    public URLPackage urlPackage = new URLPackage();
    public long posId;
    public long entryScene;
    public int adNum;
    public int action;
    public int width;
    public int height;
    public int adStyle;
    public int industryFirstLevelId;
    public int screenOrientation;
    /** Values the host hands on to the reward callback. */
    public Map<String, String> rewardCallbackExtraData;

    public SceneImpl() {
    }

    /** A copy of the host's scene, which a page then gives a URL package of its own. */
    public SceneImpl(KsScene scene) {
        posId = scene.getPosId();
        width = scene.getWidth();
        if (scene instanceof SceneImpl) {
            parseJson(((SceneImpl) scene).toJson());
            rewardCallbackExtraData = ((SceneImpl) scene).rewardCallbackExtraData;
        }
    }

    /** The page the scene shows on, as its URL package names it. */
    public int getPageScene() {
        return urlPackage == null ? 0 : urlPackage.page;
    }

    public URLPackage getUrlPackage() {
        return urlPackage;
    }

    public void setUrlPackage(URLPackage urlPackage) {
        this.urlPackage = urlPackage;
    }

    @Override
    public long getPosId() {
        return posId;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    @Override
    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public Map<String, String> getRewardCallbackExtraData() {
        return rewardCallbackExtraData;
    }
}
