package com.cn.zennetro.xinhua_latuo;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast stand-in reads the text given to {@code Toast.makeText} at once, while
 * Android takes null there: {@code ToastUtils.showGlobalToast} makes its toast with null text and
 * sets the message afterwards. This shadow lets that call through; the message is what is shown.
 */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
