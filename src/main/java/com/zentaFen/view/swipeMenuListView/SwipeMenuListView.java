/*
 * Wraps every row of a ListView so that a horizontal drag slides the row's content left and
 * uncovers buttons built from a SwipeMenu. setAdapter wraps the caller's adapter in
 * SwipeMenuAdapter, which puts each content view into a SwipeMenuLayout together with its menu.
 * The touch handlers find the row under the finger, move its offset while the finger moves and
 * snap it open or shut on release. touchLayout (the row being dragged) and openLayout (the row
 * left open) are shared by the touch code and the adapter, so at most one row stays open.
 */
package com.zentaFen.view.swipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑显示菜单的ListView。每行由SwipeMenuCreator生成菜单，点击菜单项回调OnMenuItemClickListener。
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the adapter position the row was last bound to, and index is the item's place in
     * the menu list.
     */
    public interface OnMenuItemClickListener {
        /**
         * @return false时关闭菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Minimum finger travel, in pixels scaled for the screen, before a move counts as a drag.
     */
    private int touchSlop;
    private float downX, downY;
    /**
     * Row offset at the down event, so dragging an open row continues from its open position
     * instead of jumping back.
     */
    private int startOffset;
    private boolean swiping = false;
    private SwipeMenuLayout touchLayout;
    /**
     * The one row left open after a release; it is closed when a different row is touched and
     * cleared when its view is rebound.
     */
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here because a child that consumes it keeps it from reaching
        // onTouchEvent, and the drag test still needs the start point and the row.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalMove(ev)) {
            swiping = true;
            // Returning true takes the rest of the gesture from the child, so later moves arrive
            // in onTouchEvent with swiping already set.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalMove(ev)) {
                    swiping = true;
                    // 取消列表自身的点击/按下状态
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The offset grows as the finger moves left: with startOffset 0 and a move of
                    // 60 px to the left, downX - x is 60, so the content slides 60 px; setOffset
                    // clamps the result.
                    touchLayout.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row snaps at half the menu width: with a 200 px menu, a release at 120
                    // opens it to 200, and a release at 90 closes it to 0.
                    if (touchLayout.getOffset() > touchLayout.getMenuWidth() / 2) {
                        touchLayout.setOffset(touchLayout.getMenuWidth());
                        openLayout = touchLayout;
                    } else {
                        touchLayout.setOffset(0);
                    }
                    // The release is consumed, so the list does not also treat it as a click on
                    // the row.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Rows that are not a SwipeMenuLayout, or a touch below the last row, leave touchLayout null,
     * which turns dragging off for this gesture.
     */
    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchLayout = null;
        int position = pointToPosition((int) downX, (int) downY);
        if (position != INVALID_POSITION) {
            // getChildAt takes an index among the visible children, hence the subtraction of the
            // first visible position.
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child instanceof SwipeMenuLayout) {
                touchLayout = (SwipeMenuLayout) child;
            }
        }
        // Touching the open row itself keeps it open so it can be dragged shut; a touch anywhere
        // else closes it.
        if (openLayout != null && openLayout != touchLayout) {
            openLayout.setOffset(0);
            openLayout = null;
        }
        startOffset = touchLayout == null ? 0 : touchLayout.getOffset();
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A drag needs a row with a measured, non-empty menu, travel past the slop and more
        // sideways than vertical motion, so vertical scrolling keeps working.
        return touchLayout != null && touchLayout.getMenuWidth() > 0 && dx > touchSlop && dx > dy;
    }

    /**
     * 一行：内容视图在左，菜单视图在其右侧，按offset向左滑出
     */
    private class SwipeMenuLayout extends ViewGroup {
        private View contentView;
        private LinearLayout menuView;
        /**
         * Pixels the content is shifted left, kept between 0 and the measured menu width.
         */
        private int offset = 0;
        /**
         * Set by SwipeMenuAdapter.getView on every bind, so clicks report the row's current
         * position.
         */
        private int position;

        /**
         * Builds the menu strip once: one image button per item, with the item's width and the
         * row's full height. The strip is added after the content, so it is the last child.
         */
        SwipeMenuLayout(View contentView, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.contentView = contentView;
            addView(contentView);
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setBackgroundDrawable(item.getBackground());
                if (item.getIcon() != 0) {
                    itemView.setImageResource(item.getIcon());
                }
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, or when the listener returns false, the row slides
                        // shut; true leaves it open.
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            setOffset(0);
                        }
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        View getContentView() {
            return contentView;
        }

        void setContentView(View view) {
            removeView(contentView);
            contentView = view;
            // The new content goes back at index 0, so the menu stays the last child.
            addView(view, 0);
        }

        int getMenuWidth() {
            // This is the measured width, so it is 0 until the row has been measured once.
            return menuView.getMeasuredWidth();
        }

        int getOffset() {
            return offset;
        }

        void setOffset(int offset) {
            // With a 200 px menu, 250 becomes 200 and -30 becomes 0.
            this.offset = Math.max(0, Math.min(offset, getMenuWidth()));
            // Layout is requested because the offset is applied in onLayout, not as a view
            // translation.
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = contentView.getLayoutParams();
            // A fixed height on the content is used exactly; otherwise the content is measured at
            // its natural height, and the row takes that height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(widthMeasureSpec, heightSpec);
            int height = contentView.getMeasuredHeight();
            // An unspecified width lets the strip be as wide as the sum of its item widths.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Example: with width 1080 and offset 150, the content spans -150 to 930 and the menu
            // starts at 930, so 150 px of it show.
            contentView.layout(-offset, 0, width - offset, height);
            menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * 将原Adapter的每一行包进SwipeMenuLayout
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A new row view gets a freshly filled menu, so the creator runs once per created
            // view, and that menu is kept when the view is recycled for other positions.
            if (convertView == null) {
                View content = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu);
            } else {
                layout = (SwipeMenuLayout) convertView;
                // The old content is offered for reuse; if the wrapped adapter returns a different
                // view, it replaces the old one.
                View content = adapter.getView(position, layout.getContentView(), parent);
                if (content != layout.getContentView()) {
                    layout.setContentView(content);
                }
                // A recycled row now shows another position, so it stops being the open row and is
                // shut.
                if (layout == openLayout) {
                    openLayout = null;
                }
                if (layout.getOffset() != 0) {
                    layout.setOffset(0);
                }
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
