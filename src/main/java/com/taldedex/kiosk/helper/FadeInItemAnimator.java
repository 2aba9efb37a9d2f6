package com.taldedex.kiosk.helper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class FadeInItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Each added item starts fully transparent and fades in over 1000 ms. The base call
        // cancels any running animation of the view and runs its own add fade, so the 1000 ms
        // is given to that fade as its duration.
        holder.itemView.setAlpha(0.0f);
        setAddDuration(1000);
        return super.animateAdd(holder);
    }
}
