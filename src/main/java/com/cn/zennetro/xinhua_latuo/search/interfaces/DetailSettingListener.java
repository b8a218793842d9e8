package com.cn.zennetro.xinhua_latuo.search.interfaces;

/**
 * Receives one call for each reader setting that changes.
 */
public interface DetailSettingListener {
    /**
     * The font size call takes a size value, while the others take a style or type code. Which
     * values are valid is up to the caller.
     */
    void onFontSizeChanged(int size);

    void onKeywordsStyleChanged(int style);

    void onLevelStyleChanged(int style);

    void onExplanationStyleChanged(int style);

    void onComplexStyleChanged(int style);

    void onThemeChanged(int type);
}
