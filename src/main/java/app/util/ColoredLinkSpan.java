/*
 * A clickable text span that paints its link in a fixed color, with underline switched on or off;
 * clicking it has no effect.
 */
package app.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredLinkSpan extends ClickableSpan {
    public String text;
    public String url;
    public Context context;

    public int color;
    public boolean underline;

    public ColoredLinkSpan(Context context, final String text, final String url, int color,boolean underline) {
        this.context = context;
        this.text = text;
        this.url = url;
        this.color = color;
        this.underline=underline;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the theme link color and underline first; the next two lines then
        // override both.
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
        ds.setColor(color);
    }
}
