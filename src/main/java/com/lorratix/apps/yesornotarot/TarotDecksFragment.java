/*
 * Lets the user pick one of three tarot decks, shown as images with names. The stored choice is
 * highlighted when the view opens. A double tap on a deck dims the others, saves the choice
 * through Utils, confirms it with a toast and returns to the categories list.
 */
package com.lorratix.apps.yesornotarot;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorratix.apps.yesornotarot.helper.Utils;

public class TarotDecksFragment extends Fragment {

    ImageView[] decks;
    TextView[] names;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tarot_decks, container, false);
        // The array length comes from the deck_prefix resource, but exactly three slots are filled
        // below, so that array is expected to list three decks.
        decks = new ImageView[getContext().getResources().getStringArray(R.array.deck_prefix).length];

        names = new TextView[decks.length];
        decks[0] = v.findViewById(R.id.iv_g);
        decks[1] = v.findViewById(R.id.iv_m);
        decks[2] = v.findViewById(R.id.iv_w);
        names[0] = v.findViewById(R.id.tv_g);
        names[1] = v.findViewById(R.id.tv_m);
        names[2] = v.findViewById(R.id.tv_w);


        SharedPreferences prefs = Utils.getSharedPreferences(getContext());
        // The stored deck index, under key "deck", defaults to the first deck.
        int deck = prefs.getInt("deck", 0);
        selectDeck(deck);


        for (int i = 0; i < decks.length; i++) {
            final int deck1 = i;
            // Each deck gets its own GestureDetector, and deck1 records which index a double tap
            // selects.
            decks[i].setOnTouchListener(new View.OnTouchListener() {
                // Define a GestureDetector as a private member variable
                private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {


                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // All decks are dimmed first so only the chosen one stays highlighted.
                        deselectAllDecks();
                        selectDeck(deck1);
                        Utils.setDeck(deck1, getContext());
                        // The "abc" placeholder in the deck_selected string is replaced by the
                        // chosen deck's name.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.deck_selected).replace("abc", names[deck1].getText()), Toast.LENGTH_SHORT).show();
                        Fragment fragment = new CatsListFragment();
                        ((MainActivity) getActivity()).showFragment(fragment);
                        return true;
                    }


                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Returning true claims every touch event, so the detector sees the full
                    // down-up sequence that a double tap needs.
                    return true;
                }
            });
        }
        return v;
    }

    /**
     * Highlights one deck at full opacity with a bold name; it does not dim the others, so callers
     * run deselectAllDecks first when needed.
     */
    private void selectDeck(int deck) {
        decks[deck].setAlpha(1.0f);
        names[deck].setTypeface(Typeface.DEFAULT_BOLD);

    }

    /**
     * Dims every deck to 20% opacity and resets each name to the normal typeface.
     */
    public void deselectAllDecks() {
        for (int i = 0; i < decks.length; i++) {
            decks[i].setAlpha(0.2f);
            names[i].setTypeface(Typeface.DEFAULT);

        }
    }
}
