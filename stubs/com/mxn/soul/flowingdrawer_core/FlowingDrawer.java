// Stand-in for FlowingDrawer's FlowingDrawer: a plain androidx DrawerLayout whose start drawer is the FlowingMenuLayout, without the flowing animation.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class FlowingDrawer extends DrawerLayout {
    private int touchMode;

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchMode(int mode) {
        // Only stored. The real drawer uses the mode to decide which swipes open the menu.
        touchMode = mode;
    }

    public void openMenu() {
        openDrawer(GravityCompat.START);
    }

    public void closeMenu(boolean animate) {
        closeDrawer(GravityCompat.START, animate);
    }
}
