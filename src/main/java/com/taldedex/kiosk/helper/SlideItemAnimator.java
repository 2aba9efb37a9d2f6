/*
 * Slides new cart rows up into place. For CartItemListRecyclerAdapter's holders, the view starts
 * offset by its own height and animates translationY to 0 over the add duration. Every other
 * holder keeps the default add animation.
 */
package com.taldedex.kiosk.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.adapter.CartItemListRecyclerAdapter;

public class SlideItemAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (holder instanceof CartItemListRecyclerAdapter.RecyclerViewHolder) {
            View view = holder.itemView;
            view.setTranslationY(view.getHeight());
            Animator animator = ObjectAnimator.ofFloat(view, "translationY", 0);
            animator.setDuration(getAddDuration());
            animator.start();
            return true;
        }
        return super.animateAdd(holder);
    }
}
