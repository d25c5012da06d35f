/*
 * Shows the card list as a grid whose cells come from a CardsListAdapter built with the hosting
 * activity. The adapter is created anew each time the view is created and is attached to the
 * inflated GridView before the view is returned.
 */
package com.lorratix.apps.yesornotarot;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lorratix.apps.yesornotarot.adapters.CardsListAdapter;

public class CardsListFragment extends Fragment {

    CardsListAdapter cardsAdapter;

    GridView gv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("tt","cards list");

        cardsAdapter = new CardsListAdapter(getActivity());

        View view = inflater.inflate(R.layout.fragment_cards_list, container, false);

        gv = view.findViewById(R.id.gv_cards);
        gv.setAdapter(cardsAdapter);

        return view;
    }
}
