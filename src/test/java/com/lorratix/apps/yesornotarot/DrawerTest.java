/*
 * Tests the navigation drawer's header entries. Each test starts MainActivity, clicks an entry,
 * then checks what follows: the fragment shown, a stored preference, a toast, a loaded page or the
 * activity started. The start, idle, resOf and showCard helpers come from ReadingFlowTest. Store
 * links are read as the data of the next started activity. A package manager with only a browser
 * forces the fallback to web links.
 */
package com.lorratix.apps.yesornotarot;

import static org.junit.Assert.*;
import static com.lorratix.apps.yesornotarot.ReadingFlowTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.lorratix.apps.yesornotarot.helper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    static final String StorePage = "https://play.google.com/store/apps/details?id=com.lorratix.apps.yesornotarot";

    /**
     * Entries live in header view 0 of nav_view, not in a menu, so they are found by id inside
     * that header.
     */
    static View entry(MainActivity a, int id) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    /**
     * idle(0) runs the main-looper work the click queued, so currFragment has already switched
     * when its view is returned.
     */
    static View click(MainActivity a, int id) {
        entry(a, id).performClick();
        idle(0);
        return a.currFragment.getView();
    }

    /**
     * Sends alternating DOWN/UP events at (5, 5), 60 ms apart from now. For taps = 2 that is DOWN
     * at t, UP at t+60, DOWN at t+120, UP at t+180; the tests expect this to count as a double
     * tap.
     */
    static void tap(View v, int taps) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < taps * 2; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t + i * 60, t + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 5, 5, 0));
        }
        idle(0);
    }

    /**
     * If the click started no activity, getNextStartedActivity returns null and this fails with a
     * NullPointerException.
     */
    static String opened(MainActivity a, int id) {
        click(a, id);
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    static CharSequence title(MainActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle();
    }

    @Test
    public void startShowsTitleCategoriesDrawerAndBanner() {
        MainActivity a = start();
        assertEquals("Yes or No Tarot", title(a));
        GridView gv = a.findViewById(R.id.gv_cats);
        assertEquals(6, gv.getChildCount());
        assertEquals("Finding Love", ((TextView) gv.getChildAt(0)).getText());
        assertEquals("General", ((TextView) gv.getChildAt(5)).getText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void newReadingShowsCategories() {
        MainActivity a = start();
        a.showFragment(new CardsListFragment());
        click(a, R.id.item_new);
        assertTrue(a.currFragment instanceof CatsListFragment);
    }

    @Test
    public void pageEntriesLoadTheirBundledPage() throws Exception {
        MainActivity a = start();
        int[] items = {R.id.item_disc, R.id.item_tou, R.id.item_privacy, R.id.item_designer};
        String[] pages = {"disclaimer", "tou", "privacy_policy", "designer"};
        for (int i = 0; i < items.length; i++) {
            WebView wv = (WebView) click(a, items[i]);
            assertEquals("file:///android_asset/" + pages[i] + ".html", shadowOf(wv).getLastLoadedUrl());
            // Opening the asset throws if the HTML file is not bundled, so this checks that the
            // loaded URL points at a real file.
            a.getAssets().open(pages[i] + ".html").close();
        }
    }

    @Test
    public void doubleTapOnDeckStoresItForTheReading() {
        MainActivity a = start();
        View decks = click(a, R.id.item_change_deck);
        // One tap must not choose a deck. A double tap stores deck 1, shows a toast, dims the
        // other deck to 0.2 alpha and returns to the categories.
        tap(decks.findViewById(R.id.iv_m), 1);
        assertTrue(a.currFragment instanceof TarotDecksFragment);
        tap(decks.findViewById(R.id.iv_m), 2);
        assertEquals(1, Utils.getSharedPreferences(a).getInt("deck", 0));
        assertEquals("Deck selected: Magenta deck", ShadowToast.getTextOfLatestToast());
        assertEquals(0.2f, decks.findViewById(R.id.iv_g).getAlpha(), 0.01f);
        assertTrue(a.currFragment instanceof CatsListFragment);

        // The stored deck then drives the shuffle images (m13), the card back (mback) and the full
        // alpha on the chosen deck when the deck screen is reopened.
        a.showFragment(new ShuffleFragment());
        assertEquals(R.drawable.m13, resOf(a.findViewById(R.id.iv_1)));
        showCard(a, "Luck", 5);
        assertEquals(R.drawable.mback, resOf(a.findViewById(R.id.iv_card)));
        assertEquals(1f, click(a, R.id.item_change_deck).findViewById(R.id.iv_m).getAlpha(), 0.01f);
    }

    @Test
    public void doubleTapOnLanguageRestartsInIt() {
        MainActivity a = start();
        // Spanish is stored as 2 in "lang". The activity finishes and starts MainActivity again,
        // and the test builds the new activity from that intent to check its Spanish strings.
        tap(click(a, R.id.item_change_language).findViewById(R.id.iv_es), 2);
        assertEquals(2, Utils.getLang(a));
        assertEquals("Language selected: Spanish", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(a, MainActivity.class), restart.getComponent());
        MainActivity es = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Tarot Sí o No", title(es));
        assertEquals("Nueva lectura", ((TextView) entry(es, R.id.item_new)).getText());
    }

    @Test
    @Config(qualifiers = "es")
    public void autoFollowsTheSystemLocaleUntilALanguageIsChosen() {
        MainActivity a = start();
        assertEquals("Tarot Sí o No", title(a));
        View en = click(a, R.id.item_change_language).findViewById(R.id.iv_en);
        tap(en, 1);
        assertEquals(0, Utils.getLang(a));
        tap(en, 2);
        assertEquals("Idioma elegido: Inglés", ShadowToast.getTextOfLatestToast());
        assertEquals("Yes or No Tarot", title(start()));
    }

    @Test
    public void inviteSharesTheStoreLink() {
        MainActivity a = start();
        click(a, R.id.item_invite);
        // createChooser wraps the share intent, so the ACTION_SEND intent is read back from
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(StorePage, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        MainActivity a = start();
        assertEquals("market://details?id=com.lorratix.apps.yesornotarot", opened(a, R.id.item_rate));
    }

    @Test
    public void premiumOpensThePremiumEditionsPage() {
        MainActivity a = start();
        assertEquals("market://details?id=com.lorratix.apps.yesornotarot.premium", opened(a, R.id.item_premium));
    }

    @Test
    public void likeUsOpensThePublishersPage() {
        MainActivity a = start();
        assertEquals("market://search?q=pub:SamplePublisher", opened(a, R.id.item_like_us));
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreApp() {
        MainActivity a = start();
        // Only a browser takes ACTION_VIEW, so startActivity throws for market: links.
        shadowOf(a.getApplication()).checkActivities(true);
        // Registers an activity that takes only https VIEW intents. market: links then have no
        // handler and throw ActivityNotFoundException, so the https store pages are opened
        // instead.
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, filter);
        assertEquals(StorePage, opened(a, R.id.item_rate));
        assertEquals("https://play.google.com/store/apps/developer?id=SamplePublisher", opened(a, R.id.item_like_us));
    }

    @Test
    public void screenChangingEntriesShowTheLoadedInterstitialAndLoadTheNext() {
        MainActivity a = start();
        // InterstitialAd.load, as defined here, calls back at once with a new object. Invite must
        // leave the loaded ad in place, while changing the deck shows it and loads a new one.
        InterstitialAd loaded = a.interstitialAd;
        click(a, R.id.item_invite);
        assertSame(loaded, a.interstitialAd);
        click(a, R.id.item_change_deck);
        assertNotNull(a.interstitialAd);
        assertNotSame(loaded, a.interstitialAd);
    }
}
