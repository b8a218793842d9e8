// Stand-in for pdfium-android's PdfDocument (see README, stubs/): the document PdfiumCore's stand-in
// opens, holding its page sizes (in points); its nested types have only the members android-pdf-viewer
// 3.2.0-beta.3 calls.
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    final List<float[]> pageSizes = new ArrayList<>();
    ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument() {
    }

    /** The document's metadata; the stand-in reads none. */
    public static class Meta {
    }

    /** An outline entry; the stand-in reads no outline. */
    public static class Bookmark {
    }

    /** A link on a page; the stand-in reads no links. */
    public static class Link {
        /**
         * Never set in this stub, so every getter gives null.
         */
        private RectF bounds;
        private Integer destPageIdx;
        private String uri;

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
