/*
 * Draws a copy of the current section's header over the top of a RecyclerView after its rows are
 * drawn. onDrawOver takes the adapter position of the child at index 0, asks the
 * StickyHeaderInterface for the header of that section, and gets a view for it from getHeader.
 * getHeader inflates and binds only when the header position changes, keeping the result in
 * mHeader and mHeaderPosition. fixLayoutSize measures and lays out that detached view on every
 * draw, and getChildInContact finds the row under its bottom edge to decide whether the next
 * header pushes it up. A full data change resets the cached position through an adapter observer.
 */
package es.selrorix.feriazaragoza.scenes.search;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the header of the section at the top of the list drawn over the list, and lets the next
 * section's header push it up as that header scrolls into its place.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Implemented by the adapter: which rows are headers and how a header is drawn.
     */
    public interface StickyHeaderInterface {
        /**
         * Position of the header of the section holding itemPosition, or -1 when there is none.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * Layout resource inflated for the floating copy of the header at headerPosition.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * Fills the floating header view; called once each time the cached header is rebuilt.
         */
        void bindHeaderData(View header, int headerPosition);

        /**
         * Used on the row at the floating header's bottom edge to tell whether the next section's
         * header has reached it.
         */
        boolean isHeader(int itemPosition);
    }

    private final StickyHeaderInterface mListener;

    /**
     * The header drawn last and the position it was bound for, reused while the same section stays
     * on top.
     */
    private View mHeader;
    private int mHeaderPosition = RecyclerView.NO_POSITION;

    public HeaderItemDecoration(RecyclerView recyclerView, StickyHeaderInterface listener) {
        mListener = listener;
        // New data can give another header at the same position, so the cached one is dropped.
        if (listener instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) listener).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Only the position is reset; mHeader stays, but getHeader sees the mismatch
                    // and inflates a fresh view on the next draw.
                    mHeaderPosition = RecyclerView.NO_POSITION;
                }
            });
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The child at index 0 is taken as the top row; with no children nothing is drawn.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A row being removed or not yet bound has no adapter position, so that frame draws no
        // header.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View header = getHeader(headerPosition, parent);

        // The first row whose area reaches the bottom of the drawn header; if it is the next
        // header, the sticky one is moved up so the two never overlap.
        View childInContact = getChildInContact(parent, header.getBottom());
        if (childInContact != null) {
            int position = parent.getChildAdapterPosition(childInContact);
            // Comparing with headerPosition stops the current section's own header row, when it is
            // the row at the contact point, from pushing itself away.
            if (position != RecyclerView.NO_POSITION && position != headerPosition && mListener.isHeader(position)) {
                // Example: a 48 px header and the next header's top at 30 px put the floating one
                // at 30 - 48 = -18, so its bottom meets the incoming header's top.
                drawHeader(c, header, childInContact.getTop() - header.getHeight());
                return;
            }
        }

        drawHeader(c, header, 0);
    }

    private View getHeader(int headerPosition, RecyclerView parent) {
        // While the same section stays on top, inflation and binding are skipped.
        if (mHeader == null || mHeaderPosition != headerPosition) {
            int layout = mListener.getHeaderLayout(headerPosition);
            // Passing parent keeps the layout params of the XML root, while false leaves the view
            // unattached, so the list never measures it; fixLayoutSize does that instead.
            mHeader = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            mListener.bindHeaderData(mHeader, headerPosition);
            mHeaderPosition = headerPosition;
        }
        // Measured again on every draw, so a change in the list's size is followed.
        fixLayoutSize(parent, mHeader);
        return mHeader;
    }

    private void drawHeader(Canvas c, View header, int top) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        c.translate(0, top);
        header.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A half-open test: a row whose top equals the contact point matches, one whose bottom
            // equals it does not, so only one of two touching rows matches.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    /**
     * The header is never added to the list, so it is measured and laid out here: as wide as the
     * list less its padding, as tall as it needs.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the header take the height it asks for; the parent height is only a
        // hint here.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // getChildMeasureSpec subtracts the padding and applies the header's layout_width:
        // MATCH_PARENT on a 1080 px list with 16 px padding on each side gives exactly 1048 px.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        // Always placed at 0,0; drawHeader moves it by translating the canvas, not the view.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
