/*
 * Image view whose height is derived from its measured width by a fixed ratio after the normal
 * measure pass.
 */
package com.pribenia.cast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class InnerImageView extends ImageView {
    public InnerImageView(Context context) {
        super(context);
    }

    public InnerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        double imageRatio = 1.78;
        // Width divided by 1.78 and truncated: a 356-pixel width gives 200, and a 100-pixel width
        // gives 56 (56.18 truncated).
        setMeasuredDimension(getMeasuredWidth(), (int)(getMeasuredWidth() / imageRatio));
    }
}
