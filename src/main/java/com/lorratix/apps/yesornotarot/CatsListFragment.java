/*
 * Shows a grid of six fixed category labels, handed to a CatAdapter in this order.
 */
package com.lorratix.apps.yesornotarot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lorratix.apps.yesornotarot.adapters.CatAdapter;

import java.util.ArrayList;

public class CatsListFragment extends Fragment {

    CatAdapter catsAdapter;
    GridView gv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cats_list, container, false);

        // These strings are the same values CardFragment switches on through Utils.currCat to pick
        // a description array, so renaming one here needs the same change there.
        ArrayList<String> categories = new ArrayList<String>();
        categories.add("Finding Love");
        categories.add("Relationships");
        categories.add("Work");
        categories.add("Finances");
        categories.add("Luck");
        categories.add("General");

        catsAdapter = new CatAdapter(categories, getContext());

        gv = view.findViewById(R.id.gv_cats);
        gv.setAdapter(catsAdapter);

        return view;
    }
}
