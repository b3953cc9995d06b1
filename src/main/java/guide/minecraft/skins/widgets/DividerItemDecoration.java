/*
 * Paints a divider drawable between adjacent children of a RecyclerView. The drawable comes from
 * the theme's listDivider attribute at construction. For every visible child but the last, onDraw
 * places it just past the child's bottom or right edge plus its margin, shortens it by the given
 * padding at both ends, and draws it.
 */
package guide.minecraft.skins.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider after each row of a vertical list (orientation 1), or after each
 * column of a horizontal one, inset by padding pixels at both ends.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 1;

    private final Drawable divider;
    private final int orientation;
    private final int padding;

    public DividerItemDecoration(Context context, int orientation, int padding) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        attributes.recycle();
        this.orientation = orientation;
        this.padding = padding;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the child count, so no divider follows the last visible child.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                int top = child.getBottom() + params.bottomMargin;
                // Example: with a parent width of 480, side paddings of 0 and a padding of 16, the
                // divider spans x from 16 to 464, with its intrinsic height.
                divider.setBounds(parent.getPaddingLeft() + padding, top,
                        parent.getWidth() - parent.getPaddingRight() - padding, top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + padding,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - padding);
            }
            divider.draw(canvas);
        }
    }
}
