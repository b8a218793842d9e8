/*
 * Plain bean pairing an appendix title with its asset path, filled through setters and read back
 * through getters.
 */
package com.cn.zennetro.xinhua_latuo.appendix;

/**
 * 附录：标题与 assets 中的 pdf 路径
 */
public class AppendixModel {
    private String title;
    private String path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
