/*
 * Draws a sticky section header over a RecyclerView after its children are drawn. On each frame,
 * onDrawOver takes the first child on screen, asks the listener for the header position that owns
 * it, then inflates and binds a fresh header view and measures it by hand. It then looks for the
 * child that spans the header's bottom edge. When that child is itself a header, the current
 * header is drawn shifted up so the incoming one pushes it off; otherwise it is drawn at the top.
 */
package com.taldedex.kiosk.helper;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the topmost visible item drawn at the top of the list. When the next header
 * scrolls up against it, the drawn header is pushed out of the way.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies header positions, layouts and data; the decoration keeps no state of its own
     * between frames.
     */
    private final StickyHeaderInterface mListener;

    public HeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Child 0 is the topmost laid-out child, so an empty list draws nothing.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child with no adapter position, such as one being removed, draws no header for this
        // frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        // A new header view is inflated and bound on every frame; nothing is cached.
        View currentHeader = getHeaderViewForItem(headerPosition, parent);
        fixLayoutSize(parent, currentHeader);
        // The bottom edge of the measured header is the line the next header must reach to start
        // pushing it.
        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parent, contactPoint, headerPosition);

        // Only a header touching that line moves the sticky header; an ordinary item under it
        // leaves the header at the top.
        if (childInContact != null && mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }
        drawHeader(c, currentHeader);
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // The offset makes the two edges meet. For example, a 60 px header with the next header's
        // top at 40 is drawn from -20, which hides its top 20 px.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint, int currentHeaderPos) {
        View childInContact = null;
        // Returns the first child, in child order, whose vertical span crosses contactPoint, or
        // null when none does.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int heightTolerance = 0;
            if (currentHeaderPos != parent.getChildAdapterPosition(child)) {
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && mListener.isHeader(position)) {
                    // a header's own top margin counts as its top
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        heightTolerance = ((ViewGroup.MarginLayoutParams) params).topMargin;
                    }
                }
            }
            int childBottomPosition = child.getBottom();
            // The bottom must be strictly below the line and the top (less any tolerance) at or
            // above it. With contactPoint 60, a child from 50 to 110 matches, while one from 0 to
            // 60 does not.
            if (childBottomPosition > contactPoint && child.getTop() - heightTolerance <= contactPoint) {
                childInContact = child;
                break;
            }
        }
        return childInContact;
    }

    /**
     * Measures and lays out the header to the list's width, since it is never added to a parent.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        // Width is exactly the list's width; height is unspecified, so the header takes the height
        // its layout params allow.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        // Laid out at 0,0 because drawing moves the canvas rather than the view.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public interface StickyHeaderInterface {

        /**
         * The adapter position of the header that belongs to the item at itemPosition.
         */
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        /**
         * Tells onDrawOver whether the view in contact should push the sticky header;
         * getChildInContact also uses it to apply the top-margin tolerance.
         */
        boolean isHeader(int itemPosition);
    }
}
