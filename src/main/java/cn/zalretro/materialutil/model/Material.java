package cn.zalretro.materialutil.model;

/**
 * 采集到的一份广告素材：图片数据、其感知哈希（素材键）与数据摘要（素材 id）
 */
public class Material {

    private final String id;
    private final String materialKey;
    private final String data;

    public Material(String id, String materialKey, String data) {
        this.id = id;
        this.materialKey = materialKey;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getMaterialKey() {
        return materialKey;
    }

    /**
     * Base64 编码的 PNG
     */
    public String getData() {
        return data;
    }
}
