/*
 * Caps a text field's content at maxLength, as measured by StringUtils.getLength. An insertion
 * that does not fit is trimmed to the prefix that still fits, and the listener is called whenever
 * input is cut or refused.
 */
package com.ralnolor.home.forum.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.ralnolor.home.util.StringUtils;

public class LengthLimitFilter implements InputFilter {
    public static final int MAX_LINES = 400;
    public static final int MAX_LENGTH = 1000;
    private int maxLength;
    private OnLimitListener listener;

    public LengthLimitFilter(int maxLength, OnLimitListener listener) {
        this.maxLength = maxLength;
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destLength = StringUtils.getLength(dest.toString());
        int sourceLength = StringUtils.getLength(source);
        int removeLength = StringUtils.getLength(dest.toString().subSequence(dstart, dend));
        // keep is the room left once the replaced span is taken out; for example, maxLength 10,
        // dest measuring 9 and a replaced span measuring 2 give keep 3.
        int keep = maxLength - (destLength - removeLength);
        if (keep <= 0) {
            if (listener != null) {
                listener.onLimitReached();
            }
            return "";
        } else if (keep >= sourceLength) {
            return null; // keep original
        } else {
            if (listener != null) {
                listener.onLimitReached();
            }
            int length = source.length();
            // Searches for the source prefix whose measure equals keep, starting from half the
            // source. With a one-per-char measure, length 8 and keep 3, it tries prefixes of 4, 0,
            // 2 and 3 chars and returns the 3-char prefix.
            int targetEnd = length / 2;
            int rate = 1;
            CharSequence result = source.subSequence(start, start + targetEnd);
            // Without an exact match, the loop stops once rate exceeds length and the last prefix
            // tried is returned.
            while (length / rate != 0) {
                int sequenceLength = StringUtils.getLength(result);
                if (sequenceLength > keep) {
                    targetEnd -= length / (2 * rate);
                    rate++;
                } else if (sequenceLength < keep) {
                    targetEnd += length / (2 * rate);
                    rate++;
                } else {
                    return result;
                }

                // 指定超过长度
                int resultEnd = start + targetEnd;
                if (resultEnd > length) {
                    resultEnd = length;
                }
                result = source.subSequence(start, resultEnd);
            }
            return result;
        }
    }

    public interface OnLimitListener {
        void onLimitReached();
    }
}
