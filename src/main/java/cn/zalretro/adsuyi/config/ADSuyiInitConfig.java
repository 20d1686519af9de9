package cn.zalretro.adsuyi.config;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 初始化配置，由 Builder 构建。未经 Builder 设置的权限项默认允许，悬浮广告默认开启、不屏蔽任何页面。
 */
public class ADSuyiInitConfig {

    private final String appId;
    private final boolean debug;
    private final boolean agreePrivacyStrategy;
    private final boolean canUseOaid;
    private boolean canUsePhoneState = true;
    private boolean canUseWifiState = true;
    private boolean openFloatingAd = true;
    private final List<String> floatingAdBlockList = new ArrayList<>();

    private ADSuyiInitConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        agreePrivacyStrategy = builder.agreePrivacyStrategy;
        canUseOaid = builder.canUseOaid;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public boolean isCanUseOaid() {
        return canUseOaid;
    }

    public boolean isCanUsePhoneState() {
        return canUsePhoneState;
    }

    public boolean isCanUseWifiState() {
        return canUseWifiState;
    }

    public boolean isOpenFloatingAd() {
        return openFloatingAd;
    }

    public List<String> getFloatingAdBlockList() {
        return floatingAdBlockList;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private boolean agreePrivacyStrategy;
        private boolean canUseOaid = true;
        private boolean filterThirdQuestion;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder agreePrivacyStrategy(boolean agreePrivacyStrategy) {
            this.agreePrivacyStrategy = agreePrivacyStrategy;
            return this;
        }

        public Builder isCanUseOaid(boolean canUseOaid) {
            this.canUseOaid = canUseOaid;
            return this;
        }

        public Builder filterThirdQuestion(boolean filterThirdQuestion) {
            this.filterThirdQuestion = filterThirdQuestion;
            return this;
        }

        public ADSuyiInitConfig build() {
            return new ADSuyiInitConfig(this);
        }
    }
}
