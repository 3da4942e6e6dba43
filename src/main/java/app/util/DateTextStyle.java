/*
 * Restyles a row of date labels so the one whose text equals the selected string is large, bold
 * and accent-colored, while the rest revert to normal size and weight. The sizes are read once,
 * from dimension resources through the application singleton, when the class loads, so that
 * singleton must exist before first use.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.web.DimenIds;
import app.web.ViewIds;
import app.widget.ViewContainer;

import com.dorvalia.common.BasicApplication;

import java.util.ArrayList;

public class DateTextStyle {
    public static String yearUnit = "年";
    public static String monthUnit = "月";
    /**
     * getDimension already returns pixels, which is why the sizes below are applied with
     * COMPLEX_UNIT_PX, avoiding a second density scaling.
     */
    public static float selectedTextSize = BasicApplication.getInstance().getResources().getDimension(DimenIds.selectedTextSize);
    public static float normalTextSize = BasicApplication.getInstance().getResources().getDimension(DimenIds.normalTextSize);

    /**
     * 突出选中的文字
     */
    public static void highlightSelected(Context context, String selectedDateStr,
                                         ViewContainer viewContainer, int color) {
        ArrayList<View> arrayList = viewContainer.getViews();
        int lenth = arrayList.size();
        for (int i = 0; i < lenth; i++) {
            // Every view in the container must be a TextView, or this cast throws.
            TextView textView = (TextView) arrayList.get(i);
            String dateStr = textView.getText().toString();
            // This is an exact string match, so several labels with the same text would all be
            // highlighted.
            if (selectedDateStr.equals(dateStr)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                // A color of 1 or 2 picks between two palettes of color resources; any other value
                // leaves the text color untouched and changes only size and weight.
                if (color == 1) {
                    textView.setTextColor(context.getResources().getColor(ViewIds.thirdId));
                } else if (color == 2) {
                    textView.setTextColor(context.getResources().getColor(ViewIds.firstId));
                }

                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                if (color == 1) {
                    textView.setTextColor(context.getResources().getColor(ViewIds.fourthId));
                } else if (color == 2) {
                    textView.setTextColor(context.getResources().getColor(ViewIds.secondId));
                }

                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
