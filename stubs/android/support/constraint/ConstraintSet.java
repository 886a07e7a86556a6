/*
 * Stand-in for ConstraintSet (its library is not on Maven Central): clone records each child's
 * size and start/end margins by id, the setters edit the records, applyTo writes them back to the
 * children's layout params.
 */
package android.support.constraint;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintSet {
    public static final int START = 6;
    public static final int END = 7;

    private final SparseArray<int[]> mConstraints = new SparseArray<>();

    /**
     * Each record is {width, height, start margin, end margin}. Children without an id get none.
     */
    public void clone(ConstraintLayout layout) {
        mConstraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID) {
                continue;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            mConstraints.put(child.getId(), new int[]{params.width, params.height,
                    params.getMarginStart(), params.getMarginEnd()});
        }
    }

    public void constrainWidth(int viewId, int width) {
        // An id that clone did not record throws here, whereas the library's ConstraintSet creates
        // a record for it.
        mConstraints.get(viewId)[0] = width;
    }

    public void constrainHeight(int viewId, int height) {
        mConstraints.get(viewId)[1] = height;
    }

    public void setMargin(int viewId, int anchor, int value) {
        // Any anchor other than START sets the end margin here; the library also handles top,
        // bottom, left and right.
        mConstraints.get(viewId)[anchor == START ? 2 : 3] = value;
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            int[] constraint = mConstraints.get(child.getId());
            if (constraint == null) {
                continue;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            params.width = constraint[0];
            params.height = constraint[1];
            params.setMarginStart(constraint[2]);
            params.setMarginEnd(constraint[3]);
            child.setLayoutParams(params);
        }
    }
}
