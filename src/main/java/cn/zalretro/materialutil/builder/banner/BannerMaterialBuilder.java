package cn.zalretro.materialutil.builder.banner;

import cn.zalretro.materialutil.builder.nativead.NativeMaterialBuilder;

/**
 * 横幅广告的素材：把横幅容器画成图片
 */
public class BannerMaterialBuilder extends NativeMaterialBuilder {
}
