package com.hhixtech.lib.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.hhixtech.lib.entity.CustomUrlSpan;

/**
 * Makes the web addresses in a text clickable, with the click handed to the caller instead of
 * the browser.
 */
public class HyperLinkShareUtils {

    /**
     * Finds the web addresses in the view's current text and turns each into a CustomUrlSpan that
     * reports its URL to the listener. A text without addresses stays as it is.
     */
    public static void interceptHyperLink(TextView textView, CustomUrlSpan.HyperLinkClickListener listener) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (!Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            return;
        }
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new CustomUrlSpan(span.getURL(), listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
