/*
 * Shows one grid cell per category label. A tap stores that label in the static Utils.currCat,
 * then asks MainActivity to show a new ShuffleFragment. Later screens read the category from that
 * shared field, not from fragment arguments.
 */
package com.lorratix.apps.yesornotarot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorratix.apps.yesornotarot.MainActivity;
import com.lorratix.apps.yesornotarot.R;
import com.lorratix.apps.yesornotarot.ShuffleFragment;
import com.lorratix.apps.yesornotarot.helper.Utils;

import java.util.ArrayList;

/**
 * One grid item per category label. A tap makes it the current category and shows the shuffle.
 */
public class CatAdapter extends ArrayAdapter<String> {

    public CatAdapter(ArrayList<String> categories, Context context) {
        super(context, 0, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a fresh item_cat view.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_cat, parent, false);
        final String category = getItem(position);
        tv.setText(category);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the shuffle is shown, because the screens that follow look the
                // category up by this exact label text.
                Utils.currCat = category;
                ((MainActivity) getContext()).showFragment(new ShuffleFragment());
            }
        });
        return tv;
    }
}
