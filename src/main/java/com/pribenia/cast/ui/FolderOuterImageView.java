/*
 * Image view whose height follows its measured width at a fixed ratio, whatever height the layout
 * asked for.
 */
package com.pribenia.cast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FolderOuterImageView extends ImageView {

    /*Contructors*/
    public FolderOuterImageView(Context context) {
        super(context);
    }

    public FolderOuterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderOuterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Height is width divided by 1.16, truncated by the int cast: a 232-pixel width gives
            // 200, and a 100-pixel width gives 86 (86.2 truncated).
            setMeasuredDimension(getMeasuredWidth(),(int)(getMeasuredWidth()/1.16));
    }
}
