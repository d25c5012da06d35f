package com.lorratix.apps.yesornotarot.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lorratix.apps.yesornotarot.BuildConfig;
import com.lorratix.apps.yesornotarot.R;

/**
 * The reading's state and timings, the stored deck and language, and the store links.
 */
public class Utils {

    /**
     * The category label tapped last; CardFragment picks its description array by it.
     */
    public static String currCat;

    /**
     * A full tarot deck: drawables prefix + 0 to 77 and 78 entries in each description array.
     */
    public static final int NumOfCards = 78;
    public static final int ShuffleIterations = 10;
    public static final int ShuffleWait = 100;
    public static final int AnimationTime = 150;

    static final String PremiumAppId = BuildConfig.APPLICATION_ID + ".premium";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE);
    }

    /**
     * 0 is auto, 1 and above an index of R.array.langs.
     */
    public static int getLang(Context context) {
        return getSharedPreferences(context).getInt("lang", 0);
    }

    public static void setLang(int lang, Context context) {
        getSharedPreferences(context).edit().putInt("lang", lang).apply();
    }

    public static void setDeck(int deck, Context context) {
        getSharedPreferences(context).edit().putInt("deck", deck).apply();
    }

    public static String getSelectedDeckPrefix(Context context) {
        return context.getResources().getStringArray(R.array.deck_prefix)[getSharedPreferences(context).getInt("deck", 0)];
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.item_invite)));
    }

    public static void openAppPage(Context context) {
        openStorePage(context, BuildConfig.APPLICATION_ID);
    }

    public static void openPremiumAppPage(Context context) {
        openStorePage(context, PremiumAppId);
    }

    /**
     * The market: page is tried first; when no app takes it, the web store page is opened.
     */
    private static void openStorePage(Context context, String appId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }
}
