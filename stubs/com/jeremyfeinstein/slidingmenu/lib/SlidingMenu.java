// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a small
// working replacement. The menu is a panel laid over the activity's content, shown while open and
// gone while closed; a tap on the open menu outside its buttons goes to the view's own click
// listener, and a swipe toward the panel's side closes it while sliding is enabled.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Told when the menu closes. */
    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private boolean showing;
    private boolean slidingEnabled = true;
    private int mode;
    private OnClosedListener closedListener;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /** Puts the menu over the activity's content view; both slide styles lay it over the content. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu layout into the panel. */
    public void setMenu(int layout) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, behind, true);
    }

    /** 0 puts the panel on the left, 1 on the right. */
    public void setMode(int mode) {
        this.mode = mode;
        placeBehind(behind.getLayoutParams().width);
    }

    public void setBehindWidth(int width) {
        placeBehind(width);
    }

    private void placeBehind(int width) {
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT,
                mode == 1 ? Gravity.RIGHT : Gravity.LEFT);
        behind.setLayoutParams(params);
    }

    /** Opening swipes over the content are not stood in for, so the touch mode changes nothing. */
    public void setTouchModeAbove(int touchMode) {
    }

    /** No shadow is drawn beside the panel. */
    public void setShadowWidth(int width) {
    }

    /** Dims the content beside the open panel by this degree (0 to 1). */
    public void setFadeDegree(float degree) {
        setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Whether the menu shows. */
    public boolean isMenuShowing() {
        return showing;
    }

    /** Opens the menu when closed, closes it when open. */
    public void toggle() {
        if (showing) {
            showContent();
        } else {
            // Opens at once, without the library's slide animation, so the closed-listener also
            // fires at once on close.
            showing = true;
            setVisibility(VISIBLE);
            bringToFront();
        }
    }

    /** Closes the menu (animated or not: both close at once here). */
    public void showContent(boolean animated) {
        showContent();
    }

    /** Closes the menu and tells the closed-listener. */
    public void showContent() {
        if (showing) {
            showing = false;
            setVisibility(GONE);
            if (closedListener != null) {
                closedListener.onClosed();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isClosingSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClosingSwipe(event)) {
            showContent();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** A move of more than the touch slop toward the panel's side while sliding is enabled. */
    private boolean isClosingSwipe(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return false;
        }
        float dx = (mode == 1) ? event.getX() - downX : downX - event.getX();
        return slidingEnabled && event.getAction() == MotionEvent.ACTION_MOVE
                && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
