/*
 * Update information as deserialized from the server, with plain getters and setters; nothing here
 * compares versions or acts on the enforce flag.
 */
package com.cn.zennetro.xinhua_latuo.common;

/**
 * 最新版本信息
 */
public class LatestVersion {
    // 版本号，如 1.0.7
    private String version;
    // 安装包地址
    private String url;
    // 是否强制更新
    private boolean enforce;
    // 更新说明
    private String remark;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnforce() {
        return enforce;
    }

    public void setEnforce(boolean enforce) {
        this.enforce = enforce;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
