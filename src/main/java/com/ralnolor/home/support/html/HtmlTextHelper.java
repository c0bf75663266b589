/*
 * Puts already-parsed HTML text into a TextView with clickable links. setHtml copies the Spanned
 * and replaces every URLSpan with a private LinkSpan that keeps the link's visible text and
 * address. It turns on link movement only when at least one link was found. LinkSpan reads the
 * helper's listener and colour fields when it is clicked or drawn, so later setLinkColor or
 * setLinkClickListener calls also apply to text that was already set.
 */
package com.ralnolor.home.support.html;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 把Html.fromHtml得到的文本放进TextView，链接可点击：点击交给OnLinkClickListener（标题为链接文字）。
 */
public class HtmlTextHelper {
    private int linkColor;
    /**
     * Separates "no colour set" from a colour value of 0; without a setLinkColor call, links keep
     * the colour that ClickableSpan's default drawing gives them.
     */
    private boolean hasLinkColor;
    private OnLinkClickListener linkClickListener;

    public interface OnLinkClickListener {
        void onLinkClick(String title, String url);
    }

    public void setLinkColor(@ColorInt int color) {
        this.linkColor = color;
        this.hasLinkColor = true;
    }

    /**
     * The listener is read when a link is clicked, so it may be set after setHtml.
     */
    public void setLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setHtml(Spanned spanned, TextView textView) {
        if (spanned == null) {
            textView.setText("");
            return;
        }
        // The spans are replaced on a copy because the incoming Spanned need not be modifiable.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);
            // The link's visible text becomes the title passed to the listener: an anchor whose
            // text is "more" yields the title "more" together with its href as url.
            String title = builder.subSequence(start, end).toString();
            // The URLSpan is removed so only the LinkSpan answers a click on this range; the new
            // span keeps the same start, end and flags.
            builder.removeSpan(urlSpan);
            builder.setSpan(new LinkSpan(title, urlSpan.getURL()), start, end, flags);
        }
        textView.setText(builder);
        // Without a movement method, the TextView does not send clicks to ClickableSpans.
        if (urlSpans.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private class LinkSpan extends ClickableSpan {
        private final String title;
        private final String url;

        LinkSpan(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // With no listener set, a click on a link does nothing.
            if (linkClickListener != null) {
                linkClickListener.onLinkClick(title, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (hasLinkColor) {
                ds.setColor(linkColor);
            }
        }
    }
}
