// Stand-in for the maker's es.selrorix.datafieldview library (not in this repo): only the members this app calls.
// Written from the callers. In XML: android:hint = caption, android:text = value, android:src = icon, android:tint = icon colour.
package es.selrorix.datafieldview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ImageViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One labelled data row: an icon on the left, a small caption above the value, and a thin divider
 * under the row. Clicks and visibility are the plain View ones.
 */
public class DataFieldView extends LinearLayout {

    // Sorted ascending, as obtainStyledAttributes needs.
    private static final int[] ATTRS = sorted(android.R.attr.text, android.R.attr.hint, android.R.attr.src, android.R.attr.tint);

    private final ImageView imageView;
    private final TextView captionView;
    private final TextView textView;
    private final View dividerView;

    public DataFieldView(Context context) {
        this(context, null);
    }

    public DataFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        int padding = dp(8);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), padding, dp(16), padding);

        imageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(dp(24), dp(24));
        imageParams.rightMargin = dp(16);
        row.addView(imageView, imageParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        captionView = new TextView(context);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        captionView.setTextColor(Color.GRAY);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(captionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        texts.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        dividerView = new View(context);
        dividerView.setBackgroundColor(0x1F000000);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2));
        dividerParams.leftMargin = dp(56);
        addView(dividerView, dividerParams);

        CharSequence caption = null;
        CharSequence text = null;
        Drawable image = null;
        ColorStateList tint = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            caption = a.getText(indexOf(android.R.attr.hint));
            text = a.getText(indexOf(android.R.attr.text));
            image = a.getDrawable(indexOf(android.R.attr.src));
            tint = a.getColorStateList(indexOf(android.R.attr.tint));
            a.recycle();
        }
        setCaptionText(caption);
        setText(text);
        setImageDrawable(image);
        if (tint != null) {
            ImageViewCompat.setImageTintList(imageView, tint);
        }
    }

    /**
     * The value; null clears it.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * The caption above the value; hidden while empty.
     */
    public void setCaptionText(CharSequence caption) {
        captionView.setText(caption);
        captionView.setVisibility(caption == null || caption.length() == 0 ? GONE : VISIBLE);
    }

    public void setCaptionColor(int color) {
        captionView.setTextColor(color);
    }

    public void setImageColor(int color) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Null leaves an empty space where the icon was, so rows stay aligned.
     */
    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int indexOf(int attr) {
        for (int i = 0; i < ATTRS.length; i++) {
            if (ATTRS[i] == attr) {
                return i;
            }
        }
        return -1;
    }

    private static int[] sorted(int... attrs) {
        int[] copy = attrs.clone();
        java.util.Arrays.sort(copy);
        return copy;
    }
}
