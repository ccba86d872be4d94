package app.tabs;

import android.view.View;
import android.view.ViewGroup;

/**
 * Edge positions of a tab view in its parent, measured along the layout direction: the start edge
 * is the left one in LTR and the right one in RTL.
 */
public final class ViewEdges {

    private ViewEdges() {
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * With withoutPadding the start padding is stepped over, so the edge is that of the content.
     */
    public static int getStart(View view, boolean withoutPadding) {
        // In LTR with left 10 and start padding 4, this gives 14. In RTL with right 100, it gives
        // 96.
        int padding = withoutPadding ? view.getPaddingStart() : 0;
        return isLayoutRtl(view) ? view.getRight() - padding : view.getLeft() + padding;
    }

    public static int getEnd(View view, boolean withoutPadding) {
        int padding = withoutPadding ? view.getPaddingEnd() : 0;
        // This mirrors getStart. The end edge is the right one in LTR and the left one in RTL.
        return isLayoutRtl(view) ? view.getLeft() + padding : view.getRight() - padding;
    }

    /**
     * A view without margin layout params has no margin.
     */
    public static int getMarginEnd(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) params).getMarginEnd();
        }
        return 0;
    }
}
