/*
 * Stand-in for ConstraintLayout (its library is not on Maven Central): a FrameLayout whose
 * children keep their own size and margins. ConstraintSet edits those.
 */
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
