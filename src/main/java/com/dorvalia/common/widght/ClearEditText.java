/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the text when that icon is tapped, optionally after a confirmation dialog. The icon is
 * stored once in clearIcon and shown or hidden by swapping it into the right compound drawable
 * slot, so a non-null right drawable means the icon is visible. Focus and text changes drive the
 * icon's visibility, and onTouchEvent handles the tap.
 */
package com.dorvalia.common.widght;

import app.util.DialogUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.web.WebDimens;
import app.web.WebDrawables;

import callback.DialogCallback;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    public Drawable clearIcon;
    /**
     * 控件是否有焦点
     */
    public boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        //这里构造方法也很重要，不加这个很多属性不能在XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * 显示提示
     */
    public boolean showClearNotice;

    public final void initClearIcon() {
        // A right drawable given in XML becomes the clear icon; otherwise the default icon is
        // used. Either way it is sized to a square of clearIconSize.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
            clearIcon = getResources().getDrawable(WebDrawables.clearIcon);
        clearIcon.setBounds(0, 0, (int) getResources().getDimension(WebDimens.clearIconSize),
                (int) getResources().getDimension(WebDimens.clearIconSize));
        // 默认设置成不可见
        setClearIconVisible(false);
        // The field registers itself as its own focus and text listener. A later
        // setOnFocusChangeListener from outside replaces this one, and the icon then stops
        // following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are kept as they are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A null right drawable means the icon is hidden, so the touch goes straight to the
            // normal handling.
            if (getCompoundDrawables()[2] == null) {
                return super.onTouchEvent(event);
            }

            if (showClearNotice && isClearIconTouched(event)) {
                // The event is copied because the dialog answers later, after the framework may
                // have recycled the original event. On confirm, the copy's position is checked
                // against the icon again.
                final MotionEvent tap = MotionEvent.obtain(event);
                DialogUtils.showConfirm(getContext(), "确定要清空选择内容吗？", new DialogCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        clearTextOnTouch(ClearEditText.this, tap);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            } else {
                this.handleClearIconTouch(event);
            }

        }

        // The normal EditText handling runs for every touch, including taps on the icon.
        return super.onTouchEvent(event);
    }

    public static void clearTextOnTouch(ClearEditText editText, MotionEvent event) {
        editText.handleClearIconTouch(event);

    }

    public final void handleClearIconTouch(MotionEvent event) {
        if (isClearIconTouched(event)) {
            this.setText("");
        }
    }

    public final boolean isClearIconTouched(MotionEvent event) {
        // The icon band lies between the right padding and the start of the total right padding,
        // which includes the icon width and the drawable padding. For example, with width 300,
        // paddingRight 10, a 24-wide icon and no drawable padding, x must fall between 266 and
        // 290.
        return event.getX() > (getWidth() - getTotalPaddingRight())
                && (event.getX() < ((getWidth() - getPaddingRight())));
    }

    public interface ClearTextListener {
    }

    public void setClearTextListener(ClearTextListener listener) {
    }

    public void setShowClearNotice(boolean showClearNotice) {
        this.showClearNotice = showClearNotice;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }
}
