// Stand-in for androidx's ConstraintLayout: the app only uses it as a header-bar container, so a
// FrameLayout whose children place themselves with layout_gravity does that job.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
