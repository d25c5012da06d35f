/*
 * Shows the front image of the card whose index is read from the arguments under
 * CardFragment.EXTRA_CARD. A tap on that image replaces this fragment with a CardFragment through
 * MainActivity.showFragment.
 */
package com.lorratix.apps.yesornotarot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FlippedCardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Bundle args = getArguments();
        int i = args.getInt(CardFragment.EXTRA_CARD);
        View view = inflater.inflate(R.layout.fragment_flipped_card, container, false);
        ImageView iv_card = view.findViewById(R.id.iv_card);
        TextView tv_desc = view.findViewById(R.id.tv_desc);

        // The drawable name is always "g" plus the index, whatever deck prefix CardFragment uses.
        int resId = getResources().getIdentifier(getContext().getPackageName() + ":drawable/g"+i, null, null);
        iv_card.setImageResource(resId);

        iv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CardFragment cardFragment = new CardFragment();
                // The same arguments bundle is passed on unchanged, and the cast below requires
                // the host activity to be a MainActivity.
                cardFragment.setArguments(args);

                ((MainActivity) getActivity()).showFragment(cardFragment);
            }
        });

        return view;
    }
}
