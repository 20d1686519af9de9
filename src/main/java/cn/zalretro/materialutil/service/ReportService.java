package cn.zalretro.materialutil.service;

import cn.zalretro.materialutil.model.Material;
import cn.zalretro.materialutil.request.listener.HandlerResponseListener;

/**
 * 素材上报服务
 */
public interface ReportService {

    /**
     * 询问服务端是否需要这份素材
     */
    void uploadMaterial(String adType, Material material, HandlerResponseListener responseListener);

    /**
     * 发送素材数据
     */
    void sendMaterial(String adType, Material material);

    /**
     * 上报一次展示及其素材 id
     */
    void reportSdkInfo(String adType, String adPosition, String sceneId, String materialId);
}
