/*
 * Click handler for the library's open-folders button. It hides the no-videos message, casts the
 * host activity to VideoChooserActivity and asks it to show the folders screen, printing and
 * swallowing any exception.
 */
package com.pribenia.cast.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pribenia.cast.activity.VideoChooserActivity;
import com.pribenia.cast.utils.Logger;

class FolderButtonClickListener implements View.OnClickListener{

  final Lib lib;
  final LinearLayout messageLayout;

  FolderButtonClickListener(Lib lib,LinearLayout messageLayout){
     this.lib = lib;
      this.messageLayout = messageLayout;
  }
    @Override
    public void onClick(View v) {
        Logger.d("LIb","onclick button");
        try{
            Activity parentActivity= lib.getActivity();
            // The message is hidden before the cast, so it stays hidden even when the switch below
            // throws.
            messageLayout.setVisibility(View.GONE);
            ((VideoChooserActivity)parentActivity).showFoldersFragment();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
}
