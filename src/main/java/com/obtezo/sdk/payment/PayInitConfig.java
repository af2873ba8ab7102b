/*
 * Holds the app id and debug flag set through its Builder, plus a package-private initialized flag
 * that GJPayHelper.initialize turns on.
 */
package com.obtezo.sdk.payment;

/**
 *  1.AppId统一保存传入
 *  2.控制sdk初始化过程
 */
public class PayInitConfig {
    private String appId = "";
    private boolean debug = false;
    private boolean initialized = false;//是否初始化完成

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Private, so instances come only from the Builder. appId defaults to an empty string and
     * debug to false.
     */
    private PayInitConfig() {
    }

    boolean isInitialized() {
        return initialized;
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public static class Builder {
        private PayInitConfig config;

        public Builder() {
            config = new PayInitConfig();
        }

        /**
         * ⚠️请在接入时指定一个独一无二的id
         *
         * @param appId
         * @return
         */
        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * @param debug
         * @return
         */
        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build still change a
         * config already handed out.
         */
        public PayInitConfig build() {
            return config;
        }
    }
}
