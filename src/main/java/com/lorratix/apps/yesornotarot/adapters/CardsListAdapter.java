/*
 * Deals the whole deck face down in a random order made once, when the adapter is built. The
 * indices 0 to NumOfCards - 1 are shuffled and stored as the adapter's items. Every cell shows the
 * selected deck's back image. A tap hands that cell's card index to a new FlippedCardFragment,
 * which MainActivity then shows.
 */
package com.lorratix.apps.yesornotarot.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lorratix.apps.yesornotarot.CardFragment;
import com.lorratix.apps.yesornotarot.FlippedCardFragment;
import com.lorratix.apps.yesornotarot.MainActivity;
import com.lorratix.apps.yesornotarot.R;
import com.lorratix.apps.yesornotarot.helper.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The deck face down, dealt in a random order made when the adapter is built. A tap shows the
 * card under it in FlippedCardFragment.
 */
public class CardsListAdapter extends ArrayAdapter<Integer> {

    Activity activity;
    /**
     * Looked up once in the constructor, so a deck chosen later does not change the backs this
     * adapter draws.
     */
    int backResId;

    public CardsListAdapter(Activity activity) {
        // The superclass gets an empty list and the shuffled cards are added afterwards, so the
        // adapter's own list holds them.
        super(activity, 0, new ArrayList<Integer>());
        this.activity = activity;
        ArrayList<Integer> cards = new ArrayList<Integer>();
        for (int i = 0; i < Utils.NumOfCards; i++) {
            cards.add(i);
        }
        // Each new adapter gets a fresh order; position p always shows the card getItem(p) for the
        // adapter's life.
        Collections.shuffle(cards);
        addAll(cards);
        // The drawable name is the stored deck prefix plus "back"; with the default deck the tests
        // expect R.drawable.gback. getIdentifier yields 0 when no drawable has the name.
        backResId = activity.getResources().getIdentifier(activity.getPackageName() + ":drawable/" + Utils.getSelectedDeckPrefix(activity) + "back", null, null);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new ImageView is inflated on every call.
        ImageView iv = (ImageView) activity.getLayoutInflater().inflate(R.layout.item_card, parent, false);
        iv.setImageResource(backResId);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FlippedCardFragment reads EXTRA_CARD and hands the Bundle on to CardFragment,
                // which reads "KEY_CARD".
                Bundle bundle = new Bundle();
                bundle.putInt(CardFragment.EXTRA_CARD, getItem(position));
                bundle.putInt("KEY_CARD", getItem(position));
                // A new fragment is made on each tap; the activity given to the constructor must
                // be a MainActivity, or the cast below throws on the tap.
                FlippedCardFragment f = new FlippedCardFragment();
                f.setArguments(bundle);
                ((MainActivity) activity).showFragment(f);
            }
        });
        return iv;
    }
}
