/*
 * Shows one tarot card, whose index i comes from the arguments, as the selected deck's back image;
 * a tap flips it to a scrollable view holding the card's front image and its text for the current
 * category. The text is taken from the string array chosen by Utils.currCat at the same index i,
 * with the answer word styled as HTML. Both faces share one click listener, so tapping either runs
 * the two-stage flip and toggles isFlipped between the stages.
 */
package com.lorratix.apps.yesornotarot;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorratix.apps.yesornotarot.helper.Utils;

public class CardFragment extends Fragment {

    /**
     * False while the back image is visible; it changes only at the midpoint of a flip.
     */
    public boolean isFlipped = false;

    public static String EXTRA_CARD = "card";

    public String[] descriptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // This index picks both the drawable suffix and the description entry, so every category
        // array needs an entry at each card index.
        int i = args.getInt("KEY_CARD");

        String prefix = Utils.getSelectedDeckPrefix(getContext());
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        final LinearLayout ll_cardContainer = view.findViewById(R.id.ll_card_container);
        final ScrollView sv_flipped_card = view.findViewById(R.id.sv_flipped_card);
        final ImageView iv_flipped_card = view.findViewById(R.id.iv_flipped_card);
        final ImageView iv_card = view.findViewById(R.id.iv_card);
        final TextView tv_desc = view.findViewById(R.id.tv_desc);
        TextView tv_premium = view.findViewById(R.id.tv_premium);

        // Front face of the card for the selected deck, back face shown until flipped
        int resId = getResources().getIdentifier(getContext().getPackageName() + ":drawable/"+prefix+i, null, null);
        iv_card.setImageResource(getResources().getIdentifier(getActivity().getPackageName() + ":drawable/"+prefix+"back", null, null));



        // These labels must match, character for character, the ones CatsListFragment lists.
        switch (Utils.currCat) {

            case "Finding Love":

                descriptions = getResources().getStringArray(R.array.love);
                break;

            case "Relationships":

                descriptions = getResources().getStringArray(R.array.relationships);
                break;

            case "Work":

                descriptions = getResources().getStringArray(R.array.work);
                break;

            case "Finances":

                descriptions = getResources().getStringArray(R.array.finances);
                break;

            case "Luck":

                descriptions = getResources().getStringArray(R.array.luck);
                break;

            case "General":

                descriptions = getResources().getStringArray(R.array.general);
                break;
        }

        String desc = descriptions[i];

        // Highlight the answer line of the description
        desc  = desc.replace("\n","<br>");
        desc  = desc.replace("Yes <br>","<font color='green'><big><b>Yes</b></big></font><br>");
        desc  = desc.replace("No <br>","<font color='red'><b><big>No</big></b></font><br>");
        desc  = desc.replace("Maybe <br>","<font color='#FF8000'><b><big>Maybe</big></b></font><br>");

        // Spanish answers get the same styling; "No" is spelled the same in both languages, so the
        // rule above covers it.
        desc  = desc.replace("Sí <br>","<font color='green'><big><b>Sí</b></big></font><br>");
        desc  = desc.replace("Tal vez <br>","<font color='#FF8000'><b><big>Tal vez</big></b></font><br>");

        tv_desc.setText(Html.fromHtml(desc), TextView.BufferType.SPANNABLE);

        final View.OnClickListener cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View viewClicked) {

                // First half of the flip runs on the container holding both faces; the faces are
                // swapped only when it ends.
                final ObjectAnimator flippingStart = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(),
                        R.animator.flipping_start);

                flippingStart.setTarget(ll_cardContainer);

                flippingStart.setDuration(Utils.AnimationTime);
                flippingStart.start();
                flippingStart.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Faces swap while the container is turned edge-on. From the back, the
                        // scroll view with the front and text appears and the back image is
                        // hidden.
                        if (!isFlipped) {

                            sv_flipped_card.setVisibility(View.VISIBLE);
                            iv_card.setVisibility(View.GONE);

                            isFlipped = true;
                        } else {

                            sv_flipped_card.setVisibility(View.GONE);
                            iv_card.setVisibility(View.VISIBLE);
                            isFlipped = false;
                        }

                        // The fragment may have been detached while the first half ran, and
                        // loading the second animator needs the activity as context.
                        if(getActivity() != null) {
                            final ObjectAnimator flippingEnd = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(),
                                    R.animator.flipping_end);

                            flippingEnd.setTarget(ll_cardContainer);

                            flippingEnd.setDuration(Utils.AnimationTime);
                            flippingEnd.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        };


        iv_flipped_card.setImageResource(resId);

        iv_flipped_card.setOnClickListener(cardClickListener);

        iv_card.setOnClickListener(cardClickListener);

        return view;
    }
}
