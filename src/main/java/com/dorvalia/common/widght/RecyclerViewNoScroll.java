/*
 * RecyclerView that measures its height to fit every item, so a scrolling parent can hold all its
 * rows.
 */
package com.dorvalia.common.widght;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewNoScroll extends RecyclerView {

    public RecyclerViewNoScroll(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewNoScroll(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Only the height spec is replaced, with AT_MOST and Integer.MAX_VALUE >> 2, a size small
        // enough to fit the 30 bits a MeasureSpec keeps beside its two mode bits.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
