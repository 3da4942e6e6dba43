/*
 * A WebView that is always measured to its full content height, so an enclosing scroll container
 * scrolls it instead of the page scrolling itself.
 */
package com.dorvalia.common.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewNoScrollX5 extends WebView {
    public WebViewNoScrollX5(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps the size in the low 30 bits, so shifting by 2 gives the largest size
        // that fits. AT_MOST then lets the view grow to its content height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public WebViewNoScrollX5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebViewNoScrollX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
