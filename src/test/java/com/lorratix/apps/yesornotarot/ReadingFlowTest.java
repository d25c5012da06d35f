/*
 * Walks a reading from the category tap through the shuffle, the dealt deck and the flipped card
 * to its highlighted answer. It also checks that back steps through the screens and that exiting
 * takes two presses. The static helpers start the activity, read an ImageView's resource id and
 * advance the main looper. Others wait for the cards list or put a CardFragment on screen
 * directly; DrawerTest imports them too. Utils.currCat is static and shared across tests, so each
 * test sets it before a card is shown.
 */
package com.lorratix.apps.yesornotarot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorratix.apps.yesornotarot.helper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReadingFlowTest {

    static MainActivity start() {
        // setupActivity creates, starts, resumes and shows the activity, so its views and first
        // fragment exist on return.
        return Robolectric.setupActivity(MainActivity.class);
    }

    static int resOf(View iv) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so tests compare
        // R.drawable ids, not bitmaps.
        return shadowOf(((ImageView) iv).getDrawable()).getCreatedFromResId();
    }

    static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task due by
        // then; 0 runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits in wall-clock time, not looper time. It sleeps 20 ms and drains due main-looper tasks
     * until the cards list shows or 10 s pass. The elapsed milliseconds it returns let the caller
     * check how long the shuffle took.
     */
    static long awaitCardsList(MainActivity a) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (!(a.currFragment instanceof CardsListFragment) && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(a.currFragment instanceof CardsListFragment);
        return System.currentTimeMillis() - start;
    }

    static CardFragment showCard(MainActivity a, String cat, int card) {
        Utils.currCat = cat;
        Bundle bundle = new Bundle();
        // Only "KEY_CARD" is set, the key CardFragment reads, which skips the flipped-card step.
        bundle.putInt("KEY_CARD", card);
        CardFragment f = new CardFragment();
        f.setArguments(bundle);
        a.showFragment(f);
        return f;
    }

    @Test
    public void tapOnCategoryShowsShuffle() {
        MainActivity a = start();
        ((GridView) a.findViewById(R.id.gv_cats)).getChildAt(4).performClick();
        assertEquals("Luck", Utils.currCat);
        assertTrue(a.currFragment instanceof ShuffleFragment);
    }

    @Test
    public void tapOnShuffleChangesCardsThenShowsCardsList() throws Exception {
        MainActivity a = start();
        a.showFragment(new ShuffleFragment());
        ShuffleFragment f = (ShuffleFragment) a.currFragment;
        assertEquals(R.drawable.g13, resOf(f.iv_1));
        f.getView().performClick();
        assertFalse(f.getView().isClickable());
        // 10 iterations times 100 ms is 1000 ms; the 50 ms slack means at least 950 ms must pass
        // before the cards list appears.
        assertTrue(awaitCardsList(a) >= Utils.ShuffleIterations * Utils.ShuffleWait - 50);
        // Fails only if all three cards still show their starting images g13, g29 and g31.
        assertFalse(resOf(f.iv_1) == R.drawable.g13 && resOf(f.iv_2) == R.drawable.g29 && resOf(f.iv_3) == R.drawable.g31);
    }

    @Test
    public void shakeShufflesOnlyWithAnAccelerometer() throws Exception {
        MainActivity a = start();
        SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        a.showFragment(new ShuffleFragment());
        // Without an accelerometer the shuffle screen registers no sensor listener.
        assertTrue(shadowOf(sm).getListeners().isEmpty());

        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        a.showFragment(new ShuffleFragment());
        // Leaving the shuffle with back must unregister the shake listener.
        a.onBackPressed();
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        a.showFragment(new ShuffleFragment());
        View shuffle = a.currFragment.getView();
        // A resting reading of about 1g leaves the view clickable. The 3g reading starts the
        // shuffle, which makes the view unclickable and removes the listener.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());
        assertTrue(shuffle.isClickable());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 9.8f, 12}).build());
        assertFalse(shuffle.isClickable());
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        awaitCardsList(a);
    }

    @Test
    public void tapOnCardShowsItFlippedThenItsCardFragment() {
        MainActivity a = start();
        a.showFragment(new CardsListFragment());
        idle(0);
        GridView gv = a.findViewById(R.id.gv_cards);
        // The adapter holds all 78 cards, and cell 0 shows the default deck's back, gback.
        assertEquals(Utils.NumOfCards, gv.getAdapter().getCount());
        assertEquals(R.drawable.gback, resOf(gv.getChildAt(0)));
        int card = (Integer) gv.getAdapter().getItem(1);
        gv.getChildAt(1).performClick();
        // FlippedCardFragment receives the tapped card under EXTRA_CARD; tapping iv_card then
        // opens a CardFragment carrying the same card under KEY_CARD.
        assertEquals(card, a.currFragment.getArguments().getInt(CardFragment.EXTRA_CARD));
        Utils.currCat = "General";
        a.findViewById(R.id.iv_card).performClick();
        assertTrue(a.currFragment instanceof CardFragment);
        assertEquals(card, a.currFragment.getArguments().getInt("KEY_CARD"));
    }

    @Test
    public void tapOnCardFlipsItToItsAnswer() {
        MainActivity a = start();
        showCard(a, "Finances", 13);
        View iv_card = a.findViewById(R.id.iv_card);
        assertEquals(R.drawable.g13, resOf(a.findViewById(R.id.iv_flipped_card)));
        iv_card.performClick();
        // Twice AnimationTime, 300 ms, covers both halves of the flip: the turn out to 90 degrees
        // and the turn back.
        idle(Utils.AnimationTime * 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_flipped_card).getVisibility());
        assertEquals(View.GONE, iv_card.getVisibility());
        // flipping_start ends at 90 degrees, flipping_end brings the card back to 0.
        assertEquals(0f, a.findViewById(R.id.ll_card_container).getRotationY(), 0.01f);
        assertEquals("Death\nNo\n", ((TextView) a.findViewById(R.id.tv_desc)).getText().toString());
        a.findViewById(R.id.iv_flipped_card).performClick();
        idle(Utils.AnimationTime * 2);
        assertEquals(View.VISIBLE, iv_card.getVisibility());
    }

    @Test
    public void eachCategoryReadsItsOwnArray() {
        MainActivity a = start();
        String[] labels = {"Finding Love", "Relationships", "Work", "Finances", "Luck", "General"};
        int[] arrays = {R.array.love, R.array.relationships, R.array.work, R.array.finances, R.array.luck, R.array.general};
        for (int i = 0; i < labels.length; i++) {
            // Card 77 is the last index; each label must load exactly its own description array.
            assertArrayEquals(a.getResources().getStringArray(arrays[i]), showCard(a, labels[i], 77).descriptions);
        }
    }

    /**
     * Shows a card under "Work" and finds the first "answer\n" in its text. It returns the colour
     * of the span that starts there and fails if no span does.
     */
    static int answerColor(MainActivity a, int card, String answer) {
        showCard(a, "Work", card);
        Spanned desc = (Spanned) ((TextView) a.findViewById(R.id.tv_desc)).getText();
        int start = desc.toString().indexOf(answer + "\n");
        ForegroundColorSpan[] spans = desc.getSpans(start, start + answer.length(), ForegroundColorSpan.class);
        assertEquals(start, desc.getSpanStart(spans[0]));
        return spans[0].getForegroundColor();
    }

    @Test
    public void answerIsHighlightedInEnglishAndSpanish() {
        MainActivity a = start();
        assertEquals(Color.GREEN, answerColor(a, 0, "Yes"));
        assertEquals(Color.RED, answerColor(a, 16, "No"));
        assertEquals(0xFFFF8000, answerColor(a, 2, "Maybe"));
        // Stores Spanish and starts a new activity, so the answers and their highlighting are read
        // in Spanish.
        Utils.setLang(2, a);
        a = start();
        assertEquals(Color.GREEN, answerColor(a, 0, "Sí"));
        assertEquals(0xFFFF8000, answerColor(a, 2, "Tal vez"));
    }

    @Test
    public void backWalksTheReadingFlowThenNeedsTwoPressesToExit() {
        MainActivity a = start();
        showCard(a, "Work", 3);
        a.onBackPressed();
        assertTrue(a.currFragment instanceof CardsListFragment);
        // A FlippedCardFragment given empty arguments also goes back to the cards list.
        FlippedCardFragment flipped = new FlippedCardFragment();
        flipped.setArguments(new Bundle());
        a.showFragment(flipped);
        a.onBackPressed();
        assertTrue(a.currFragment instanceof CardsListFragment);
        a.onBackPressed();
        assertTrue(a.currFragment instanceof ShuffleFragment);
        a.onBackPressed();
        assertTrue(a.currFragment instanceof CatsListFragment);

        // The first press only shows a toast. After 2001 ms another press again does not exit, but
        // a press 1000 ms after that one finishes the activity.
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle(2001);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        idle(1000);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
