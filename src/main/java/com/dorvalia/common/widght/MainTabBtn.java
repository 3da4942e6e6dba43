/*
 * Tab button made of an icon, a title and a badge, inflated from the mainTabBtn layout into
 * itself. The constructors that take an AttributeSet apply XML attributes after inflation. Text,
 * color and background attributes change only when present, while icon size, badge size and badge
 * left margin are always written, falling back to the dimension resources held in the size fields.
 * Setters change the title text, the icon image or the icon size afterwards.
 */
package com.dorvalia.common.widght;

import app.util.GlideUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.web.WebDimens;
import app.web.WebLayoutRes;
import app.web.WebStyleable;
import app.web.WebViewIds;

public class MainTabBtn extends CustomerFrameLayout {

    /**
     * Fallback sizes in pixels. They are read in field initializers, which run after the
     * superclass constructor and before the constructor body calls parseAttributes.
     */
    public float iconWidth = getResources().getDimension(WebDimens.iconSize);
    public float iconHeight = getResources().getDimension(WebDimens.iconSize);

    public float badgeWidth = getResources().getDimension(WebDimens.badgeSize);
    public float badgeHeight = getResources().getDimension(WebDimens.badgeSize);

    public float defaultTitleTextSize = getResources().getDimension(WebDimens.defaultTitleTextSize);
    public float defaultBadgeTextSize = getResources().getDimension(WebDimens.defaultBadgeTextSize);

    public ImageView iconView;
    public TextView titleView;
    public TextView badgeView;

    public Context context;

    public void setTabText(String txt) {
        // A null text clears the title instead of being passed on.
        if (txt == null) {
            titleView.setText("");
        } else {
            titleView.setText(txt);
        }
    }

    public void setTabImg(String txt) {
        // The string is handed to GlideUtils, which loads the image into the icon view.
        GlideUtils.loadImage(txt, iconView);
    }

    public void setImgWidth(float width) {
        // Changes the params in place. The badge's default left margin, computed from the icon
        // width during parseAttributes, is not recalculated.
        iconView.getLayoutParams().width = (int) width;
    }

    public void setImgHeight(float height) {
        iconView.getLayoutParams().height = (int) height;
    }

    public MainTabBtn(@NonNull Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public MainTabBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
        parseAttributes(attrs);
    }

    public MainTabBtn(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
        parseAttributes(attrs);
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(WebLayoutRes.mainTabBtn, this, true);

        iconView = view.findViewById(WebViewIds.tabIcon);
        titleView = view.findViewById(WebViewIds.tabTitleText);
        badgeView = view.findViewById(WebViewIds.tabBadge);
    }

    /**
     * Reads the mainTabStyleable attributes in a fixed order. The order matters for the badge: its
     * width must be set before its left margin is derived, and its params are replaced by the
     * margin steps before its height is set.
     */
    public final void parseAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WebStyleable.mainTabStyleable);

        if (typedArray.hasValue(WebStyleable.iconAttr)) {
            int icon = typedArray.getResourceId(WebStyleable.iconAttr, 0);
            iconView.setImageResource(icon);
        }

        if (typedArray.hasValue(WebStyleable.titleAttr)) {
            CharSequence title = typedArray.getText(WebStyleable.titleAttr);
            titleView.setText(title);
        }

        if (typedArray.hasValue(WebStyleable.titleSizeAttr)) {
            float titleSize = typedArray.getDimension(WebStyleable.titleSizeAttr, defaultTitleTextSize);
            // getDimension converts XML sizes to pixels, so they are applied with the pixel unit.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        if (typedArray.hasValue(WebStyleable.titleColorAttr)) {
            ColorStateList titleColor = typedArray.getColorStateList(WebStyleable.titleColorAttr);
            titleView.setTextColor(titleColor);
        }

        // Icon width and height come before the badge margin because the default margin is
        // computed from the icon width.
        if (typedArray.hasValue(WebStyleable.iconWidthAttr)) {
            float width = typedArray.getDimension(WebStyleable.iconWidthAttr, iconWidth);
            iconView.getLayoutParams().width = (int) width;
        } else {
            iconView.getLayoutParams().width = (int) iconWidth;
        }

        if (typedArray.hasValue(WebStyleable.iconHeightAttr)) {
            float height = typedArray.getDimension(WebStyleable.iconHeightAttr, iconHeight);
            iconView.getLayoutParams().height = (int) height;
        } else {
            iconView.getLayoutParams().height = (int) iconHeight;
        }

        if (typedArray.hasValue(WebStyleable.badgeWidthAttr)) {
            float width = typedArray.getDimension(WebStyleable.badgeWidthAttr, badgeWidth);
            badgeView.getLayoutParams().width = (int) width;
        } else {
            badgeView.getLayoutParams().width = (int) badgeWidth;
        }

        if (typedArray.hasValue(WebStyleable.badgeMarginAttr)) {
            float marginLeft = typedArray.getDimension(WebStyleable.badgeMarginAttr, iconView.getLayoutParams().width);

            // The new params copy only width and height from the old ones, so later badge changes
            // must go to these new params.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(badgeView.getLayoutParams());
            layoutParams.setMargins((int) marginLeft, 0, 0, 0);
            badgeView.setLayoutParams(layoutParams);
        } else {
            // Without the attribute, the badge is centred on the icon's right edge. For example,
            // icon width 48 and badge width 16 give a left margin of 48 - 8 = 40. Integer division
            // drops half a pixel for odd badge widths.
            int marginLeft = iconView.getLayoutParams().width - badgeView.getLayoutParams().width / 2;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(badgeView.getLayoutParams());
            layoutParams.setMargins(marginLeft, 0, 0, 0);
            badgeView.setLayoutParams(layoutParams);
        }

        if (typedArray.hasValue(WebStyleable.badgeTopMarginAttr)) {
            float marginTop = typedArray.getDimension(WebStyleable.badgeTopMarginAttr, 0);

            // The cast holds because both margin branches above install
            // RelativeLayout.LayoutParams. This copy keeps the left margin just set and changes
            // only the top.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) badgeView.getLayoutParams());
            layoutParams.topMargin = (int) marginTop;
            badgeView.setLayoutParams(layoutParams);
        }

        if (typedArray.hasValue(WebStyleable.badgeHeightAttr)) {
            float height = typedArray.getDimension(WebStyleable.badgeHeightAttr, badgeHeight);
            // Applied to the params installed by the margin steps, and written in both branches,
            // so the badge always gets an explicit height.
            badgeView.getLayoutParams().height = (int) height;
        } else {
            badgeView.getLayoutParams().height = (int) badgeHeight;
        }

        if (typedArray.hasValue(WebStyleable.badgeBackgroundAttr)) {
            int badgeBackground = typedArray.getResourceId(WebStyleable.badgeBackgroundAttr, 0);
            badgeView.setBackgroundResource(badgeBackground);
        }

        if (typedArray.hasValue(WebStyleable.badgeTextAttr)) {
            CharSequence badgeText = typedArray.getText(WebStyleable.badgeTextAttr);
            badgeView.setText(badgeText);
        }

        if (typedArray.hasValue(WebStyleable.badgeTextSizeAttr)) {
            float textSize = typedArray.getDimension(WebStyleable.badgeTextSizeAttr, defaultBadgeTextSize);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (typedArray.hasValue(WebStyleable.badgeTextColorAttr)) {
            int color = typedArray.getColor(WebStyleable.badgeTextColorAttr, Color.parseColor("#000000"));
            badgeView.setTextColor(color);
        }

        // Visibility changes only when the attribute is given; otherwise the layout's own
        // visibility stands.
        if (typedArray.hasValue(WebStyleable.badgeVisibleAttr)) {
            boolean isVisible = typedArray.getBoolean(WebStyleable.badgeVisibleAttr, false);
            if (isVisible) {
                badgeView.setVisibility(VISIBLE);
            } else {
                badgeView.setVisibility(GONE);
            }
        }

        // Recycled last, so every attribute must be read before this line.
        typedArray.recycle();
    }
}
