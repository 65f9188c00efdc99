/*
 * Wraps the platform clipboard service under the same simple name as the platform class, which is
 * why that class is written out in full.
 */
package com.norravia.utils;

import android.content.ClipData;
import android.content.Context;

public final class ClipboardManager {

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void copyToClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text doubles as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
