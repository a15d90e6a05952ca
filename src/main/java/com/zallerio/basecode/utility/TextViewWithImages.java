/*
 * A text view that turns image tags in spannable text into inline drawables. When setText is
 * called with BufferType.SPANNABLE, each tag IMAGE_TAG finds is looked up among the app's
 * drawables and covered by an ImageSpan. Every other call passes through untouched.
 */
package com.zallerio.basecode.utility;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that, for SPANNABLE text, draws each "[img src=NAME/]" as the drawable NAME.
 */
public class TextViewWithImages extends AppCompatTextView {
    /**
     * Group 1 takes lowercase letters, digits and underscores, the characters a resource name may
     * use.
     */
    private static final Pattern IMAGE_TAG = Pattern.compile("\\[img src=([a-z0-9_]+)/\\]");

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Plain setText(CharSequence) calls arrive with BufferType.NORMAL and are not scanned.
        if (type != BufferType.SPANNABLE || text == null) {
            super.setText(text, type);
            return;
        }
        Spannable spannable = new SpannableString(text);
        Matcher matcher = IMAGE_TAG.matcher(text);
        while (matcher.find()) {
            // getIdentifier returns 0 when no such drawable exists, and the tag then stays as
            // plain text.
            int id = getContext().getResources().getIdentifier(matcher.group(1), "drawable", getContext().getPackageName());
            if (id != 0) {
                // The span covers the whole tag, so its characters are drawn as the image.
                spannable.setSpan(new ImageSpan(getContext(), id), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
