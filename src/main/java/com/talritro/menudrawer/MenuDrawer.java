/*
 * FrameLayout that replaces an activity's content with two stacked containers, one for the menu
 * and one for the content, and shows or hides the menu instantly without animation. In BEHIND mode
 * the menu lies under the content, and opening moves the content aside by the menu width. In
 * OVERLAY mode the menu is drawn over the content, which stays put. openMenu and closeMenu set the
 * state directly and may be called in any order.
 */
package com.talritro.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class MenuDrawer extends FrameLayout {

    public enum Type { BEHIND, OVERLAY }

    /**
     * Codes returned by getDrawerState; toggleMenu treats OPENING like OPEN.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    private final Type type;
    private final Position position;
    private final FrameLayout menuContainer;
    private final FrameLayout contentContainer;
    private final int menuWidth;
    private int state = STATE_CLOSED;

    /**
     * Installs the drawer as the activity's whole content view, so content layouts must then go
     * through the drawer's setContentView, not the activity's.
     */
    public static MenuDrawer attach(Activity activity, Type type, Position position, int dragMode) {
        MenuDrawer drawer = new MenuDrawer(activity, type, position);
        activity.setContentView(drawer);
        return drawer;
    }

    MenuDrawer(Context context, Type type, Position position) {
        super(context);
        this.type = type;
        this.position = position;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Menu width is 280 dp capped at 80% of the screen width. At density 3 on a 1080 px
        // screen, 840 against 864 gives 840 px; at density 3 on a 720 px screen, 840 against 576
        // gives 576 px.
        menuWidth = (int) Math.min(280 * dm.density, dm.widthPixels * 0.8f);
        menuContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        // The menu starts hidden, so the drawer begins closed, matching the initial state.
        menuContainer.setVisibility(INVISIBLE);
        LayoutParams menuParams = new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT,
                position == Position.LEFT ? Gravity.LEFT : Gravity.RIGHT);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // FrameLayout draws children in the order they were added, so the later one is on top:
        // content covers the menu in BEHIND, and the menu covers the content in OVERLAY.
        if (type == Type.BEHIND) {
            addView(menuContainer, menuParams);
            addView(contentContainer, contentParams);
        } else {
            addView(contentContainer, contentParams);
            addView(menuContainer, menuParams);
        }
    }

    public void setContentView(int layoutRes) {
        inflateInto(contentContainer, layoutRes);
    }

    public void setMenuView(int layoutRes) {
        inflateInto(menuContainer, layoutRes);
    }

    /**
     * Clearing first makes each call replace the container's previous layout instead of stacking a
     * second one.
     */
    private void inflateInto(FrameLayout container, int layoutRes) {
        container.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, container, true);
    }

    public void openMenu() {
        menuContainer.setVisibility(VISIBLE);
        if (type == Type.BEHIND) {
            // A left menu pushes the content right by menuWidth, and a right menu pushes it left
            // by the same amount.
            contentContainer.setTranslationX(position == Position.LEFT ? menuWidth : -menuWidth);
        }
        state = STATE_OPEN;
    }

    public void closeMenu() {
        // The translation is reset in both modes; in OVERLAY it was never changed, so this does
        // nothing there.
        contentContainer.setTranslationX(0);
        menuContainer.setVisibility(INVISIBLE);
        state = STATE_CLOSED;
    }

    public void toggleMenu() {
        if (state == STATE_OPEN || state == STATE_OPENING) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public int getDrawerState() {
        return state;
    }
}
