/*
 * Forwards a grid tap to the library's VideoAdapter by position, reading the adapter from Lib at
 * tap time so it uses the instance onCreateView created.
 */
package com.pribenia.cast.ui;

import android.view.View;
import android.widget.AdapterView;

class LibItemClickListener implements AdapterView.OnItemClickListener{

    final Lib lib;

    LibItemClickListener(Lib lib){
        this.lib=lib;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        lib.videoAdapter.select(position);
    }
}
