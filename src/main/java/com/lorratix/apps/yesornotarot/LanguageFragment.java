/*
 * Lets the user pick one of three language entries. The array indexes 0, 1 and 2 match the auto,
 * English and Spanish views, and the index is the value stored through Utils.setLang. The stored
 * choice is highlighted when the view is created. A double tap on an icon dims every entry,
 * highlights the new one, saves it, shows a toast and restarts MainActivity.
 */
package com.lorratix.apps.yesornotarot;

import android.content.Intent;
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

public class LanguageFragment extends Fragment {

    static final int NumOfLangs = 3;

    ImageView langs[];
    TextView names[];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_language, container, false);

        langs = new ImageView[NumOfLangs];
        names = new TextView[NumOfLangs];

        langs[0] = view.findViewById(R.id.iv_auto);
        langs[1] = view.findViewById(R.id.iv_en);
        langs[2] = view.findViewById(R.id.iv_es);

        names[0] = view.findViewById(R.id.tv_auto);
        names[1] = view.findViewById(R.id.tv_en);
        names[2] = view.findViewById(R.id.tv_es);

        selectLang(Utils.getLang(getActivity()));

        for(int i=0;i<langs.length;i++){

            // Copy of the loop index, so each icon's listener keeps its own fixed value.
            final int lang = i;

            // A double tap selects the language and restarts the main activity
            langs[i].setOnTouchListener(new View.OnTouchListener() {

                // Each icon gets its own detector, which keeps that icon's tap timing.
                private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {

                        deselectAllLangs();
                        selectLang(lang);

                        Utils.setLang(lang, getContext());

                        // The "abc" placeholder in the language_selected string is replaced by the
                        // tapped entry's visible name.
                        Toast.makeText(getActivity(),
                                getActivity().getString(R.string.language_selected).replace("abc", names[lang].getText()),
                                Toast.LENGTH_SHORT).show();

                        Intent myIntent = new Intent(getActivity(), MainActivity.class);
                        // The hosting activity is finished and a fresh MainActivity is started,
                        // after the choice has been saved.
                        getActivity().finish();
                        startActivity(myIntent);
                        return true;
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    gestureDetector.onTouchEvent(event);

                    // Returning true claims the down event, and the detector needs that event to
                    // see the rest of the double-tap sequence.
                    return true;
                }
            });
        }

        return view;
    }

    /**
     * Marks entry i as chosen with full opacity and a bold name. It does not dim the others, so
     * the double-tap handler calls deselectAllLangs first.
     */
    private void selectLang(int i){

        langs[i].setAlpha(1.0f);
        names[i].setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void deselectAllLangs(){

        for(int i=0;i<langs.length;i++){

            // Unselected entries are shown at 20% opacity with a regular-weight name.
            langs[i].setAlpha(0.2f);
            names[i].setTypeface(Typeface.DEFAULT);
        }
    }
}
