// Stand-in for pdfium-android's util.Size (see README, stubs/): a page size in pixels, with the members
// android-pdf-viewer 3.2.0-beta.3 calls.
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
