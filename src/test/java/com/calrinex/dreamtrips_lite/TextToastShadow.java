package com.calrinex.dreamtrips_lite;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;
import android.widget.ToastPresenter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's text toast has no view; the framework gives one (its text view) to an app that
 * targets below API 30, as the manifest does. Listed in robolectric.properties.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setText(text);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
