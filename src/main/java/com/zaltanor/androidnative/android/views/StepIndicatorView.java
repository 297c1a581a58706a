/*
 * Draws a horizontal row of step dots joined by grey separators in a scrolling container, with
 * every dot up to the current step activated. setPageCount adds or removes dots at the end and
 * keeps one separator before each dot after the first, so page i's dot is always child i * 2 of
 * the inner layout. setCurrentPage changes only the dots between the old and new step.
 */
package com.zaltanor.androidnative.android.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zaltanor.androidnative.R;

public class StepIndicatorView extends HorizontalScrollView {
    private LinearLayout indicatorLayout;
    private int pageCount;
    private int currentPage;
    private int separatorWidth;
    private int separatorHeight;
    private int dotSize;

    public StepIndicatorView(Context context) {
        super(context);
        initViews();
    }

    public StepIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StepIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public StepIndicatorView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        addView(indicatorLayout);

        dotSize = getResources().getDimensionPixelSize(R.dimen.stepindicatorview_dot_size);
        separatorWidth = getResources().getDimensionPixelSize(R.dimen.stepindicatorview_separator_width);
        separatorHeight = getResources().getDimensionPixelSize(R.dimen.stepindicatorview_separator_height);
    }

    private void addPages(int addCount) {
        for (int i = 0; i < addCount; i++) {
            // Separators precede every dot but the first, giving the dot, separator, dot pattern
            // behind the i * 2 indexing.
            if (pageCount > 0) {
                View separator = new View(getContext());
                separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
                indicatorLayout.addView(separator, separatorWidth, separatorHeight);
            }

            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.step_indicator);

            if (pageCount == 0) {
                // Initial view is 0, so set it as active
                dot.setActivated(true);
            }

            indicatorLayout.addView(dot, dotSize, dotSize);
            pageCount++;
        }
    }

    private void removePages(int removeCount) {
        for (int i = 0; i < removeCount; i++) {
            // Decrementing first lets the check below see whether the dot being removed is the
            // only one left: with 3 pages (5 children) removing one deletes children 3 and 4,
            // while at 1 page only child 0 goes.
            pageCount--;

            // The last remaining dot has no separator before it
            int childrenToRemove = (pageCount == 0) ? 1 : 2;

            indicatorLayout.removeViews(
                    indicatorLayout.getChildCount() - childrenToRemove, childrenToRemove);
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setCurrentPage(int currentPage) {
        if (currentPage < 0 || currentPage >= pageCount) {
            throw new IllegalArgumentException(
                    "Unable to set current page "
                            + currentPage
                            + ". Valid range is 0 - "
                            + (pageCount - 1));
        }

        if (currentPage > this.currentPage) {
            // Begins at the already active old step and activates each dot through the new one;
            // going from 0 to 2 sets children 0, 2 and 4.
            for (int i = this.currentPage; i <= currentPage; i++) {
                indicatorLayout.getChildAt(i * 2).setActivated(true);
            }
        } else if (currentPage < this.currentPage) {
            // Capped because setPageCount calls this after removing dots, when the old step may
            // lie past the last remaining page; from step 3 back to 1 on four pages, dots 2 and 3
            // are deactivated.
            int max = Math.min(this.currentPage, pageCount - 1);
            for (int i = currentPage + 1; i <= max; i++) {
                indicatorLayout.getChildAt(i * 2).setActivated(false);
            }
        }

        this.currentPage = currentPage;
    }

    public void setPageCount(int pageCount) {
        if (pageCount < 0) {
            throw new IllegalArgumentException("Page count cannot be negative: " + pageCount);
        }
        int diff = pageCount - this.pageCount;
        if (diff > 0) {
            addPages(diff);
        } else {
            removePages(-diff);
        }
        // A current step that no longer exists moves to the last remaining page, or resets to 0
        // when none remain, since setCurrentPage rejects every index then.
        if (currentPage >= pageCount) {
            if (pageCount == 0) {
                currentPage = 0;
            } else {
                setCurrentPage(pageCount - 1);
            }
        }
        invalidate();
    }
}
