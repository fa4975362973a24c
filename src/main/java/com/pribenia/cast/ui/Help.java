/*
 * Fragment that only shows the static help layout, inflated unattached because the fragment
 * machinery adds the returned view to the container itself.
 */
package com.pribenia.cast.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.bitx.media.cast.pro.R;

public class Help extends Fragment {
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_help, container, false);
    }
}
