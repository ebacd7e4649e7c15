// Stand-in for the SlidingMenu library's closed-listener interface (kept under the name the app
// calls it by): told when the menu closes.
package com.jeremyfeinstein.slidingmenu.lib;

public interface n {

    /** Called when the menu has closed. */
    void a();
}
