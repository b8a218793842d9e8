// Stand-in for pdfium-android's util.SizeF (see README, stubs/): a scaled page size, with the members
// android-pdf-viewer 3.2.0-beta.3 calls.
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
