/*
 * Click handler for the rate button that delegates to openStore on the RateApp it was built with.
 */
package com.pribenia.cast.ui;

import android.view.View;

class RateAppClickListener implements View.OnClickListener{
  final RateApp rateApp;

    RateAppClickListener(RateApp rateApp){
        this.rateApp = rateApp;
    }

    @Override
    public void onClick(View v) {
        rateApp.openStore();
    }
}
