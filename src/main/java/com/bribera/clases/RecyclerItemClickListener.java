/*
 * Lets a screen react to row taps. onInterceptTouchEvent feeds each touch over a row to a
 * GestureDetector whose onSingleTapUp answers true, so only the lifting finger of a tap fires the
 * listener, while scrolls and long presses do not.
 */
package com.bribera.clases;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a row of a RecyclerView into onItemClick(row view, adapter position).
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View fila = view.findChildViewUnder(e.getX(), e.getY());
        // Returning true intercepts that event, so the row's own views do not receive the tap's
        // final event.
        if (fila != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) for a row that is
            // being removed, and that value reaches the listener unchanged.
            listener.onItemClick(fila, view.getChildAdapterPosition(fila));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
