package com.soldeza.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Orientation 1 is vertical.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper() {
        super(1);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Always returns false instead of the superclass value.
     */
    @Override
    public final boolean H0() {
        return false;
    }

    // Layout errors are logged instead of crashing the list
    @Override
    public final void h0(RecyclerView.t_2 recycler, RecyclerView.y state) {
        try {
            super.h0(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
