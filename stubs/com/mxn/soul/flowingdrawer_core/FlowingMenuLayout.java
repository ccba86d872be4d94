// Stand-in for FlowingDrawer's FlowingMenuLayout: a plain frame holding the menu, laid out as the FlowingDrawer's start drawer.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlowingMenuLayout extends FrameLayout {
    public FlowingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
