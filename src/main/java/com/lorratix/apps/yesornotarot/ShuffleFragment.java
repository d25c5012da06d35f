/*
 * Shows three fixed card images from the selected deck and waits for a tap on the screen or, on
 * devices with an accelerometer, a shake. Either one starts a background thread that posts random
 * card images of the same deck to the three views for a set number of rounds. It then asks
 * MainActivity to show the cards list. Card images are found by name at run time as the deck
 * prefix followed by a card number.
 */
package com.lorratix.apps.yesornotarot;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorratix.apps.yesornotarot.helper.ShakeListener;
import com.lorratix.apps.yesornotarot.helper.Utils;

import java.util.Random;

public class ShuffleFragment extends Fragment {

    public ImageView iv_1, iv_2, iv_3;
    /**
     * Set in onCreateView to whether the device reports an accelerometer.
     */
    public boolean acc = false;
    final int count = 22;
    /**
     * Null when there is no accelerometer or creating the listener threw.
     */
    ShakeListener shakeListener;

    public ShuffleFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shuffle, container, false);
        // Drawable names are this prefix followed by a card number.
        String prefix = Utils.getSelectedDeckPrefix(getContext());
        iv_1 = v.findViewById(R.id.iv_1);
        iv_2 = v.findViewById(R.id.iv_2);
        iv_3 = v.findViewById(R.id.iv_3);


        // getIdentifier takes the full "package:drawable/name" form, so its type and package
        // arguments can be null.
        iv_1.setImageResource(getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + prefix + "13", null, null));
        iv_2.setImageResource(getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + prefix + "29", null, null));
        iv_3.setImageResource(getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + prefix + "31", null, null));
        ShakeListener listener = null;
        PackageManager pm = getActivity().getPackageManager();
        // The assignment both stores the accelerometer check in acc and tests it.
        if (acc = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            try {
                listener = new ShakeListener(getActivity());
                listener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                    @Override
                    public void onShake() {
                        // A shake runs the same click handler as a tap, since callOnClick invokes
                        // the listener directly.
                        v.callOnClick();
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
        shakeListener = listener;

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity mActivity = (MainActivity) getActivity();
                // Disabling clicks and pausing the shake listener keeps this view from starting a
                // second shuffle thread.
                v.setClickable(false);
                if (shakeListener != null) {
                    shakeListener.pause();

                }

                Random r = new Random();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each round posts one frame and sleeps ShuffleWait ms, so the shuffle
                        // lasts about ShuffleIterations × ShuffleWait; for example 10 rounds of
                        // 100 ms take about one second.
                        for (int i = 0; i < Utils.ShuffleIterations; i++) {
                            // Views may only be changed on the UI thread, so each frame is posted
                            // there.
                            iv_1.post(new Runnable() {

                                @Override
                                public void run() {
                                    // A frame queued after the fragment has left can find
                                    // getActivity() null; the exception is printed and the frame
                                    // skipped.
                                    try {

                                        // nextInt(NumOfCards) gives 0 to NumOfCards - 1, so a draw
                                        // of 7 loads the drawable named prefix + "7".
                                        iv_1.setImageResource(
                                                getActivity().getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + prefix + r.nextInt(Utils.NumOfCards), null, null));
                                        iv_2.setImageResource(
                                                getActivity().getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + prefix + r.nextInt(Utils.NumOfCards), null, null));
                                        iv_3.setImageResource(
                                                getActivity().getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + prefix + r.nextInt(Utils.NumOfCards), null, null));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            try {
                                Thread.sleep(Utils.ShuffleWait);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Give this worker thread a looper once the shuffle loop has ended
                        Looper.prepare();

                        // Change the UI
                        try {
                            // The screen change must run on the UI thread; it uses the activity
                            // captured when the click began.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CardsListFragment cListF = new CardsListFragment();
                                    mActivity.showFragment(cListF);
                                }
                            });

                        } catch (Exception e) {
                            // If the fragment is already detached, getActivity() fails here and no
                            // screen change happens.
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        });
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Leaving the screen stops shake detection; a new view registers a new listener.
        if (shakeListener != null) {
            shakeListener.pause();
        }
        super.onDestroyView();
    }
}
