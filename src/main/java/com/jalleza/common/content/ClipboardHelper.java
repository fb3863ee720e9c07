/*
 * Copies plain text to the system clipboard under a label and, when toastText is non-null,
 * confirms with a short toast.
 */
package com.jalleza.common.content;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.jalleza.common.widget.ToastHelper;

public final class ClipboardHelper {
    public static void copyTextToClipboard(Context context, String label, String text, String toastText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);

        // An empty toastText still shows a toast; only null skips it.
        if (toastText != null) {
            ToastHelper.showToast(context, toastText, Toast.LENGTH_SHORT);
        }
    }
}
