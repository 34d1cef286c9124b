/*
 * Creates and binds a ViewHolder for every item up front and keeps them all as children, with no
 * recycling; AndroidX RecyclerView only holds views for the items in view.
 */
package androidx.recyclerview.widget;

// Stand-in for AndroidX RecyclerView: a view group that creates and binds a view for every adapter item (its children, in
// adapter order) and lays them out as a list or grid; it scrolls by dragging or smoothScrollToPosition.
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1, NO_POSITION = -1;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final int mTouchSlop;
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private int mContentMain, mPendingScroll = NO_POSITION;
    private float mLastTouch;
    private boolean mDragging, mBinding;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mObservers.remove(this);
        mHolders.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) adapter.mObservers.add(this);
        dataChanged();
    }

    /**
     * Every in-range position has a holder here because all items are bound; AndroidX returns null
     * for items that are not laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    void dataChanged() {
        // notifyDataSetChanged rebinds synchronously here; AndroidX marks the data changed and
        // rebinds on the next layout pass.
        if (mBinding) throw new IllegalStateException("Cannot call this method while RecyclerView is computing a layout or scrolling " + this);
        mBinding = true;
        try {
            int n = mAdapter == null ? 0 : mAdapter.getItemCount();
            for (int i = 0; i < n; i++) {
                if (i == mHolders.size()) {
                    // The view type is always 0, since this Adapter has no getItemViewType, unlike
                    // AndroidX.
                    mHolders.add(mAdapter.onCreateViewHolder(this, 0));
                    addView(mHolders.get(i).itemView, i);
                }
                mAdapter.onBindViewHolder(mHolders.get(i), i);
            }
            while (mHolders.size() > n) {
                mHolders.remove(n);
                removeViewAt(n);
            }
        } finally {
            mBinding = false;
        }
        requestLayout();
        invalidate();
    }

    /**
     * With no layout manager, items still lay out as a vertical list here; AndroidX RecyclerView
     * lays out nothing without one.
     */
    private boolean vertical() {
        return !(mLayout instanceof LinearLayoutManager) || ((LinearLayoutManager) mLayout).getOrientation() == VERTICAL;
    }

    private int span() {
        return mLayout instanceof GridLayoutManager ? ((GridLayoutManager) mLayout).getSpanCount() : 1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int span = span(), n = getChildCount(), main = 0, cross = 0, line = 0;
        int crossSpec = v ? widthSpec : heightSpec;
        int crossPad = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / span, MeasureSpec.getMode(crossSpec));
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int mh = lp.leftMargin + lp.rightMargin, mv = lp.topMargin + lp.bottomMargin;
            if (c.getVisibility() != GONE) {
                c.measure(getChildMeasureSpec(v ? cellSpec : free, mh, lp.width), getChildMeasureSpec(v ? free : cellSpec, mv, lp.height));
                line = Math.max(line, v ? c.getMeasuredHeight() + mv : c.getMeasuredWidth() + mh);
                cross = Math.max(cross, v ? c.getMeasuredWidth() + mh : c.getMeasuredHeight() + mv);
            }
            if (i % span == span - 1 || i == n - 1) {
                main += line;
                line = 0;
            }
        }
        int w = v ? cross * span + crossPad : main + getPaddingLeft() + getPaddingRight();
        int h = v ? main + getPaddingTop() + getPaddingBottom() : cross * span + crossPad;
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical(), reverse = mLayout instanceof LinearLayoutManager && ((LinearLayoutManager) mLayout).getReverseLayout();
        int span = span(), n = getChildCount(), line = 0;
        int cell = (v ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom()) / span;
        int pos = v ? getPaddingTop() : getPaddingLeft();
        for (int k = 0; k < n; k++) {
            View c = getChildAt(reverse ? n - 1 - k : k);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int across = (k % span) * cell;
            int x = (v ? getPaddingLeft() + across : pos) + lp.leftMargin, y = (v ? pos : getPaddingTop() + across) + lp.topMargin;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            if (c.getVisibility() != GONE)
                line = Math.max(line, v ? c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin : c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if (k % span == span - 1 || k == n - 1) {
                pos += line;
                line = 0;
            }
        }
        mContentMain = pos + (v ? getPaddingBottom() : getPaddingRight());
        int pending = mPendingScroll;
        mPendingScroll = NO_POSITION;
        if (pending != NO_POSITION) scrollToPosition(pending);
        else scrollTo(getScrollX(), getScrollY());
    }

    /**
     * Jumps to the item at once; AndroidX animates the scroll.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    private void scrollToPosition(int position) {
        if (position < 0 || position >= mHolders.size()) return;
        if (!isLaidOut() || isLayoutRequested()) {
            mPendingScroll = position;
            return;
        }
        View c = mHolders.get(position).itemView;
        boolean v = vertical();
        int start = v ? c.getTop() : c.getLeft(), end = v ? c.getBottom() : c.getRight();
        int at = v ? getScrollY() : getScrollX(), size = v ? getHeight() : getWidth();
        int to = start < at ? start : end > at + size ? end - size : at;
        scrollTo(to, to);
    }

    private int maxScroll() {
        return Math.max(0, mContentMain - (vertical() ? getHeight() : getWidth()));
    }

    @Override
    public void scrollTo(int x, int y) {
        if (vertical()) super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
        else super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? mContentMain : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : mContentMain;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    private boolean drag(MotionEvent e) {
        float p = vertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = p;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && maxScroll() > 0 && Math.abs(p - mLastTouch) > mTouchSlop) {
                    mDragging = true;
                    mLastTouch = p;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    int d = (int) (mLastTouch - p);
                    scrollBy(d, d);
                    mLastTouch = p;
                }
                break;
            // Lifting the finger ends the drag with no fling; AndroidX keeps scrolling with the
            // release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = mDragging;
                mDragging = false;
                return was;
        }
        return mDragging;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        boolean grid = mLayout instanceof GridLayoutManager, v = vertical();
        return new LayoutParams(grid && v ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, grid && !v ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mObservers)) rv.dataChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }
}
