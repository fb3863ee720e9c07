/*
 * Wraps Toast.makeText and show in one call; the second overload also places the toast at the
 * given gravity, with zero x and y offsets.
 */
package com.jalleza.common.widget;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, String text, int duration, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
