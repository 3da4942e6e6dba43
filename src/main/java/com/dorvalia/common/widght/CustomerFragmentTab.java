/*
 * Tab view made of a title, an indicator bar and a container, inflated from the fragmentTab layout
 * into itself. The constructors that take an AttributeSet then apply the XML attributes, and each
 * setter changes one piece afterwards. The setters reach the child views directly; every
 * constructor calls initView first, so those views exist once construction ends.
 */
package com.dorvalia.common.widght;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.web.WebDimens;
import app.web.WebLayoutRes;
import app.web.WebStyleable;
import app.web.WebViewIds;

public class CustomerFragmentTab extends CustomerFrameLayout {
    public Context context;
    /**
     * Field initializers run after the superclass constructor, so getResources is available here.
     * This value is the fallback text size in parseAttributes.
     */
    public float defaultTextSize = getResources().getDimension(WebDimens.defaultTextSize);

    public TextView titleView;
    public View indicatorView;
    public RelativeLayout containerView;

    /**
     * The size is in pixels, not sp.
     */
    public void setTxtSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setViewWidth(int width) {
        // Mutates the existing layout params in place without requesting a layout, so the change
        // shows on the next layout pass.
        indicatorView.getLayoutParams().width = width;
    }

    public void setViewHeight(int height) {
        indicatorView.getLayoutParams().height = height;
    }

    public void setAllWidth(int width) {
        containerView.getLayoutParams().width = width;
    }

    public void setMarginLeft(float marginLeft) {
        // The copy carries over only width and height. The new params get the given left margin,
        // zero for the other margins, and none of the RelativeLayout rules from the old params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerView.getLayoutParams());
        layoutParams.setMargins((int) marginLeft, 0, 0, 0);
        containerView.setLayoutParams(layoutParams);
    }

    public void setAllBg(int background) {
        containerView.setBackgroundResource(background);
    }

    public void setViewBg(int background) {
        indicatorView.setBackgroundResource(background);
    }

    public void setTextInfo(String text) {
        titleView.setText(text);
    }

    /**
     * Takes a color resource id, which may point to a selector, not a raw color value.
     */
    public void setTxtColor(int colorResId) {
        ColorStateList textColor = getResources().getColorStateList(colorResId);
        titleView.setTextColor(textColor);
    }

    public CustomerFragmentTab(@NonNull Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public CustomerFragmentTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        parseAttributes(attrs);
    }

    public CustomerFragmentTab(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
        parseAttributes(attrs);
    }

    public final void initView() {
        // The layout is attached to this view, so view is this layout itself and the lookups
        // search the inflated children.
        View view = LayoutInflater.from(context).inflate(WebLayoutRes.fragmentTab, this, true);

        titleView = view.findViewById(WebViewIds.tabTitle);
        indicatorView = view.findViewById(WebViewIds.tabIndicator);
        containerView = view.findViewById(WebViewIds.tabContainer);
    }

    public final void parseAttributes(AttributeSet attrs) {
        // Only attributes present in XML are applied, and missing ones leave the layout's own
        // values. The array is recycled at the end, so it must not be read after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WebStyleable.tabStyleable);

        if (typedArray.hasValue(WebStyleable.indicatorWidthAttr)) {
            float width = typedArray.getDimension(WebStyleable.indicatorWidthAttr, titleView.getLayoutParams().width);
            indicatorView.getLayoutParams().width = (int) width;
        }

        if (typedArray.hasValue(WebStyleable.textColorAttr)) {
            ColorStateList color = typedArray.getColorStateList(WebStyleable.textColorAttr);
            titleView.setTextColor(color);
        }

        if (typedArray.hasValue(WebStyleable.textBackgroundAttr)) {
            // Resource id of a drawable or color. The fallback -1 comes back only when the
            // attribute holds something other than a resource.
            int background = typedArray.getResourceId(WebStyleable.textBackgroundAttr, -1);
            titleView.setBackgroundResource(background);
        }

        if (typedArray.hasValue(WebStyleable.textAttr)) {
            CharSequence title = typedArray.getText(WebStyleable.textAttr);
            titleView.setText(title);
        }

        if (typedArray.hasValue(WebStyleable.textSizeAttr)) {
            float textSize = typedArray.getDimension(WebStyleable.textSizeAttr, defaultTextSize);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (typedArray.hasValue(WebStyleable.indicatorBackgroundAttr)) {
            int indicatorBackground = typedArray.getResourceId(WebStyleable.indicatorBackgroundAttr, -1);
            indicatorView.setBackgroundResource(indicatorBackground);
        }

        typedArray.recycle();
    }
}
