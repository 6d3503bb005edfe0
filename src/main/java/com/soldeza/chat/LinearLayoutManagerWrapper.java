/*
 * Vertical LinearLayoutManager for RecyclerView that turns off predictive item animations and
 * catches exceptions thrown while laying out children.
 */
package com.soldeza.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    /**
     * Uses a null context, vertical orientation and no reversed layout.
     */
    public LinearLayoutManagerWrapper() {
        super(null, LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive animations need.
     */
    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    // Layout errors are logged instead of crashing the list
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
