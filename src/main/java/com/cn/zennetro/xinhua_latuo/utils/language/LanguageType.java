package com.cn.zennetro.xinhua_latuo.utils.language;

/**
 * 界面语言：CHINESE 序号 0，ENGLISH 序号 1
 */
public enum LanguageType {
    CHINESE("zh"),
    ENGLISH("en");

    private final String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
