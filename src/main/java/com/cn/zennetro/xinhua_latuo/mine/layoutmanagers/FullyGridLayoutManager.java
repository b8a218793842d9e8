/*
 * Gives a grid RecyclerView a measured size that covers all its items instead of only the visible
 * ones. onMeasure walks every item, has measureItem fill the shared childSize array, and sums one
 * size per row or column. The cross size is taken from the first item. Every measurement uses the
 * view at adapter position 0, so all items are assumed to be the size of the first.
 */
package com.cn.zennetro.xinhua_latuo.mine.layoutmanagers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output of measureItem: index 0 holds the width and index 1 the height, both
     * including margins. It is reused across items and passes, so a measurement that throws leaves
     * the previous values in place.
     */
    private int[] childSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * This state is never filled by the manager, so its item count stays 0; measureItem checks
     * the manager's own item count instead.
     */
    public final RecyclerView.State recyclerState = new RecyclerView.State();


    /**
     * Gets a view from the recycler, measures it, then recycles it so the next layout can reuse
     * it. The index i only guards the call; the view measured is always position 0.
     */
    private void measureItem(RecyclerView.Recycler recycler, int i, int widthMeasureSpec, int heightMeasureSpec, int[] size) {
        if (i >= getItemCount()) {
            return;
        }

        try {
            // 以第一个子项的尺寸为准
            View view = recycler.getViewForPosition(0);
            if (null != view) {

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                // getChildMeasureSpec subtracts the padding and combines the result with the
                // child's layout params: a fixed lp.width gives an EXACTLY spec of that size,
                // while wrap or match under the UNSPECIFIED spec from onMeasure lets the child
                // take its content size.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                view.measure(childWidthSpec, childHeightSpec);
                // Margins are added so the summed totals include the space between items, not only
                // the views.
                size[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                size[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int itemCount = getItemCount();
        int spanCount = getSpanCount();

        int width = 0;
        int height = 0;
        for (int i = 0; i < itemCount; i++) {
            // The spec size is the loop index, but the mode is UNSPECIFIED, so the size sets no
            // limit on the child.
            int itemWidth = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int itemHeight = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureItem(recycler, i, itemWidth, itemHeight, childSize);

            if (getOrientation() == RecyclerView.HORIZONTAL) {
                // Only the first item of each column adds to the sum. For example, horizontal with
                // spanCount 2, 5 items and column width 80: i = 0, 2, 4 add, giving 240.
                if (i % spanCount == 0) {
                    width = width + childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                // Example, vertical with spanCount 3, 7 items and row height 100: i = 0, 3, 6 add,
                // giving 300, and the width is the first item's width.
                if (i % spanCount == 0) {
                    height = height + childSize[1];
                }
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // 非精确模式时使用累加得到的宽高
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        // In AT_MOST mode the summed size is not capped at the spec size; with zero items each
        // dimension that is not EXACTLY measures 0.
        setMeasuredDimension(width, height);
    }
}
