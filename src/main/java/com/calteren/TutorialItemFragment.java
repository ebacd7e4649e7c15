/*
 * Shows one tutorial page: an image and a caption in a custom asset font, both chosen by the page
 * index. onCreateView only inflates the layout, and onStart looks up the views and fills them from
 * the index stored in the arguments.
 */
package com.calteren;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One tutorial page. position is set by the adapter, in the arguments, before the fragment starts
 * and selects the image and text shown.
 */
public final class TutorialItemFragment extends Fragment {
   ImageView imageView;
   /**
    * Overwritten in onStart with the value from the arguments, which hold the page index.
    */
   int position = 0;
   TextView textView;

   public final void setPosition(final int position) {
      this.position = position;
      // Kept in the arguments too, which a fragment restored after a restart gets back.
      Bundle arguments = new Bundle();
      arguments.putInt("position", position);
      setArguments(arguments);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout is inflated without attaching it to the container; the fragment framework adds
      // it.
      return (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_item, container, false);
   }

   @Override
   public final void onStart() {
      super.onStart();
      // The views are looked up in onStart, after onCreateView has returned the layout, so getView
      // is non-null here.
      imageView = (ImageView) getView().findViewById(R.id.tutorial_image);
      textView = (TextView) getView().findViewById(R.id.tutorial_text);
      // The font is loaded from assets each time the page starts.
      textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/IndieFlower.ttf"));
      // Needs setPosition to have run; without it getArguments returns null and this line throws.
      position = getArguments().getInt("position");
      switch (position) {
         case 0:
            imageView.setImageResource(R.drawable.tutorial_step1);
            textView.setText("Calteren is a slick app that lets you share your WiFi with your Facebook, Twitter and LinkedIn connections in return for favors.");
            return;
         case 1:
            imageView.setImageResource(R.drawable.tutorial_step2);
            textView.setText("Need WiFi yourself? Check out what networks your friends have shared with you.");
            return;
         case 2:
            imageView.setImageResource(R.drawable.tutorial_step3);
            textView.setText("Calteren allows you to share your own phone's internet connection with your friends.");
            return;
         case 3:
            imageView.setImageResource(R.drawable.tutorial_step4);
            textView.setText("You can share any network with your friends as long as you know the password.");
            return;
         case 4:
            imageView.setImageResource(R.drawable.tutorial_step5);
            textView.setText("You can connect to any network that are linked with other Calteren users. Just click the user, select what favor to return and you are connected.");
            return;
         case 5:
            // Index 5 is the extra sixth page: its caption is cleared and no image resource is
            // set. Other indexes leave the views as they were inflated.
            textView.setText("");
            return;
         default:
            return;
      }
   }
}
