package cn.zalretro.materialutil.listener;

import cn.zalretro.materialutil.model.Material;

/**
 * 素材采集的结果；采集不到时为 null
 */
public interface MaterialCallback {

    void onMaterialResult(Material material);
}
