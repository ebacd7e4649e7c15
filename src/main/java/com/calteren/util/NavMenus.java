/*
 * Helpers shared by the screens. One builds the sliding side menu and wires each of its buttons to
 * a navigation listener. One makes bitmap backgrounds repeat as tiles. One appends stored social
 * network credentials to two parallel lists for a request. Keys and values are always added in
 * pairs, so the same index in both lists belongs together.
 */
package com.calteren.util;

import android.app.Activity;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.View;

import com.facebook.Session;
import com.calteren.R;
import com.calteren.data.SessionManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public final class NavMenus {

  public static final void setupSlidingMenu(final Activity activity, final SlidingMenu menu) {
    menu.setMode(0);
    menu.setTouchModeAbove(1);
    menu.setShadowWidth(5);
    menu.setFadeDegree(0.0f);
    menu.attachToActivity(activity, 1);

    Display display = activity.getWindowManager().getDefaultDisplay();
    int width = display.getWidth();
    // The menu panel takes 80% of the display width; a 720 px display gives a behind width of 576
    // px.
    menu.setBehindWidth((int)(width * 0.8));

    // The layout is set before the findViewById calls below, because the buttons they look up are
    // inside it.
    menu.setMenu(R.layout.menu_frame);
    // A click on the menu view itself closes the menu.
    menu.setOnClickListener(new MenuCloseListener(menu));
    menu.findViewById(R.id.profile_btn).setOnClickListener(new ProfileNavListener(activity, menu));
    menu.findViewById(R.id.shared_btn)
        .setOnClickListener(new MyNetworksNavListener(activity, menu));
    menu.findViewById(R.id.settings_btn).setOnClickListener(
        new SocialConnectNavListener(activity, menu));
    menu.findViewById(R.id.nearby_btn).setOnClickListener(new NearbyNavListener(activity, menu));
    menu.findViewById(R.id.available_btn).setOnClickListener(new MainNavListener(activity, menu));
    menu.findViewById(R.id.help_btn).setOnClickListener(new HelpNavListener(activity, menu));
    // TutorialNavListener takes the menu before the activity, the reverse of the other listeners.
    menu.findViewById(R.id.tutorial_btn).setOnClickListener(
        new TutorialNavListener(menu, activity));
  }

  public static final void tileBackground(final View view) {
    Drawable background = view.getBackground();
    if (background != null) {
      if (background instanceof LayerDrawable) {
        LayerDrawable listItemLayers = (LayerDrawable)background;
        // Layer 0 is assumed to be a BitmapDrawable; any other type makes this cast throw
        // ClassCastException.
        BitmapDrawable solidShade = (BitmapDrawable)listItemLayers.getDrawable(0);
        // mutate gives this view its own drawable state, so the tile mode does not carry over to
        // other views that share the resource.
        solidShade.mutate();
        solidShade.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
      } else if (background instanceof StateListDrawable) {
        StateListDrawable states = (StateListDrawable)background;
        // The drawable is mutated before its constant state is read, so the children changed below
        // belong to this view's copy.
        states.mutate();
        ConstantState constantState = states.getConstantState();
        if (constantState instanceof DrawableContainer.DrawableContainerState) {
          DrawableContainer.DrawableContainerState containerState =
              (DrawableContainer.DrawableContainerState)constantState;
          Drawable[] children = containerState.getChildren();
          for (Drawable child : children) {
            // Only children that are layer drawables are tiled; other state drawables are left
            // unchanged.
            if (child instanceof LayerDrawable) {
              LayerDrawable listItemLayers = (LayerDrawable)child;
              BitmapDrawable solidShade = (BitmapDrawable)listItemLayers.getDrawable(0);
              solidShade.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
            }
          }
        }
      }
    }
  }

  /**
   * Adds the user's stored social network credentials as request parameters.
   */

  public static void addSocialCredentials(SessionManager session, ArrayList<String> nvpKeys,
      ArrayList<String> nvpValues) {

    // facebook credentials
    Session fbSession = session.getFacebookSession();
    // The Facebook id and token are added only when the Facebook session is open and a Facebook
    // uid is stored.
    if ((fbSession != null) && fbSession.isOpened() && (session.getPref(
        "PREFS_KEY_FACEBOOK_UID") != null)) {
      nvpKeys.add("facebook-id");
      nvpValues.add(session.getPref("PREFS_KEY_FACEBOOK_UID"));
      nvpKeys.add("facebook-token");
      nvpValues.add(fbSession.getAccessToken());
    }

    // twitter credentials
    String twitterId = session.getPref("PREFS_KEY_TWITTER_ID");
    // Only the Twitter id is checked, so the token and secret added with it may be null.
    if (twitterId != null) {
      nvpKeys.add("twitter-id");
      nvpValues.add(session.getPref("PREFS_KEY_TWITTER_ID"));
      nvpKeys.add("twitter-token");
      nvpValues.add(session.getPref("PREFS_KEY_TWITTER_TOKEN"));
      nvpKeys.add("twitter-token-secret");
      nvpValues.add(session.getPref("PREFS_KEY_TWITTER_SECRET"));
    }

    // linkedin credentials
    String accessToken = session.getPref("PREFS_KEY_LINKEDIN_TOKEN");
    String tokenSecret = session.getPref("PREFS_KEY_LINKEDIN_SECRET");

    // LinkedIn values are added only when both the token and the secret are stored; the id is
    // added even if it is null.
    if ((accessToken != null) && (tokenSecret != null)) {
      nvpKeys.add("linkedin-id");
      nvpValues.add(session.getPref("PREFS_KEY_LINKEDIN_ID"));
      nvpKeys.add("linkedin-token");
      nvpValues.add(session.getPref("PREFS_KEY_LINKEDIN_TOKEN"));
      nvpKeys.add("linkedin-token-secret");
      nvpValues.add(session.getPref("PREFS_KEY_LINKEDIN_SECRET"));
    }
  }
}
