package com.cn.zennetro.xinhua_latuo.search.interfaces;

/**
 * Receives one call for each reader setting that changes.
 */
public interface DetailSettingListener {
    /**
     * The font size and line spacing calls take a size value, while the other four take a type
     * code. Which values are valid is up to the caller.
     */
    void onFontSizeChanged(int size);

    void onLineSpacingChanged(int size);

    void onPageTurnChanged(int type);

    void onNightModeChanged(int type);

    void onBrightnessChanged(int type);

    void onThemeChanged(int type);
}
