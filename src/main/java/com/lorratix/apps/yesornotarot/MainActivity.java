/*
 * Hosts the app's screens as fragments swapped into one container, with a toolbar and a navigation
 * drawer whose header entries open the screens or external store and share actions. showFragment
 * records the current fragment, and onBackPressed reads that record to step back through the
 * reading flow, or asks for a second press before exiting. When the isPremium resource is false,
 * the activity initializes Mobile Ads, loads a banner, and loads or shows an interstitial on most
 * drawer navigations. attachBaseContext wraps the base context in a chosen or device language
 * before any resources are read.
 */
package com.lorratix.apps.yesornotarot;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.lorratix.apps.yesornotarot.helper.MyContextWrapper;
import com.lorratix.apps.yesornotarot.helper.Utils;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The fragment last passed to showFragment; onBackPressed checks its type to pick the previous
     * screen.
     */
    Fragment currFragment;
    /**
     * Used inside anonymous listeners, where "this" is the listener rather than the activity.
     */
    MainActivity mActivity;

    Toolbar toolbar;
    FragmentManager fm;
    FrameLayout container;
    AdView adView;

    /**
     * True only between onResume and onPause.
     */
    boolean isActivityVisible = false;
    final int interstitial_ad_interval = 2;

    /**
     * Ad loaded by an earlier showInterstitialAd call and waiting to be shown; null before a load
     * succeeds, after it is shown, or after a failed load.
     */
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        container = findViewById(R.id.fl_container);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(R.string.app_name));

        mActivity = this;
        fm = getSupportFragmentManager();
        // The categories list is the start screen, and the back handler returns to it from the
        // shuffle screen.
        showFragment(new CatsListFragment());
        // One resource flag decides all ad behaviour; showInterstitialAd and the drawer setup read
        // it again.
        if (!getResources().getBoolean(R.bool.isPremium)) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            showAds();
        }
        setNavigationDrawer();
        // No ad is loaded yet here, so this call only starts a load; the first interstitial can
        // appear on the next navigation.
        showInterstitialAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    private void setNavigationDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this,
                        drawer,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer entries are views in header 0, not menu items, so each needs its own click
        // listener.
        View v = navigationView.getHeaderView(0);


        // Premium builds hide the upgrade entry; its click listener is still attached below.
        if (getResources().getBoolean(R.bool.isPremium)) {
            v.findViewById(R.id.item_premium).setVisibility(View.GONE);
        }


        // Screen entries show a pending interstitial, close the drawer, then replace the fragment.
        v.findViewById(R.id.item_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                drawer.closeDrawer(GravityCompat.START);
                Fragment f = new CatsListFragment();
                showFragment(f);
            }
        });

        v.findViewById(R.id.item_disc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                drawer.closeDrawer(GravityCompat.START);
                Fragment f = new WebViewFragment();

                Bundle bundle = new Bundle();
                // The WV_TYPE value must match a case in WebViewFragment's switch, which picks the
                // asset page.
                bundle.putString("WV_TYPE", "TYPE_DISC");
                f.setArguments(bundle);
                showFragment(f);
            }
        });


        v.findViewById(R.id.item_tou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                drawer.closeDrawer(GravityCompat.START);
                Fragment f = new WebViewFragment();

                Bundle bundle = new Bundle();
                bundle.putString("WV_TYPE", "TYPE_TOU");
                f.setArguments(bundle);
                showFragment(f);
            }
        });


        v.findViewById(R.id.item_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                drawer.closeDrawer(GravityCompat.START);
                Fragment f = new WebViewFragment();

                Bundle bundle = new Bundle();
                bundle.putString("WV_TYPE", "TYPE_PRIVACY");
                f.setArguments(bundle);
                showFragment(f);
            }
        });

        // Invite, rate and premium leave the app through Utils and do not show an interstitial.
        v.findViewById(R.id.item_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                Utils.shareApp(mActivity);
            }
        });

        v.findViewById(R.id.item_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                Utils.openAppPage(mActivity);
            }
        });

        v.findViewById(R.id.item_premium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                Utils.openPremiumAppPage(mActivity);
            }
        });

        v.findViewById(R.id.item_change_deck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                drawer.closeDrawer(GravityCompat.START);
                Fragment f = new TarotDecksFragment();
                showFragment(f);
            }
        });


        v.findViewById(R.id.item_change_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                drawer.closeDrawer(GravityCompat.START);
                Fragment f = new LanguageFragment();
                showFragment(f);
            }
        });


        v.findViewById(R.id.item_designer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                drawer.closeDrawer(GravityCompat.START);
                Fragment f = new WebViewFragment();

                Bundle bundle = new Bundle();
                bundle.putString("WV_TYPE", "TYPE_DESIGNER");
                f.setArguments(bundle);
                showFragment(f);
            }
        });


        v.findViewById(R.id.item_like_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                String url = "market://search?q=pub:SamplePublisher";
                // If no installed app handles the market scheme, startActivity throws and the
                // catch opens the store's web page instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    String uri = "https://play.google.com/store/apps/developer?id=SamplePublisher";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Returning false leaves menu selections unhandled; navigation runs through the header
        // listeners.
        return false;
    }

    /**
     * Shows the ad loaded by a previous call, if any, then starts loading the next one; the
     * callbacks fill the field later, so a call never shows the ad it starts loading.
     */
    private void showInterstitialAd() {
        if (!getResources().getBoolean(R.bool.isPremium)) {
            Log.d("ttt", "not prem");
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
            // Cleared after showing so the same ad object is never shown a second time.
            interstitialAd = null;
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            interstitialAd = null;
                        }
                    });

        }
    }

    /**
     * The banner is made visible only by the listener once an ad arrives; a failed load leaves its
     * layout visibility unchanged.
     */
    private void showAds() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Manual back stack: shuffle goes to categories, cards list to shuffle, card and flipped
        // card to cards list; any other screen goes to the double-press exit.
        if (currFragment instanceof ShuffleFragment) {
            showFragment(new CatsListFragment());
        } else if (currFragment instanceof CardsListFragment) {
            showFragment(new ShuffleFragment());
        } else if (currFragment instanceof CardFragment || currFragment instanceof FlippedCardFragment) {
            showFragment(new CardsListFragment());
        } else {
            // A second press while the flag is still set passes to the default handler and leaves
            // the activity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The flag clears after 2000 ms: presses at 0 s and 1.5 s exit, presses at 0 s and 2.5
            // s each show the toast.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }


    boolean doubleBackToExitPressedOnce = false;


    /**
     * Replaces whatever is in the container and commits at once, without the back stack, so back
     * presses reach onBackPressed; the state-loss variant does not throw if the activity state was
     * already saved.
     */
    public void showFragment(Fragment fragment) {
        currFragment = fragment;
        fm.beginTransaction().replace(R.id.fl_container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // A positive index selects an entry of the langs array, for example 2 selects langs[2];
        // zero or below uses the device language.
        int lang = Utils.getLang(newBase);
        if (lang > 0) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, newBase.getResources().getStringArray(R.array.langs)[lang]));
        } else {
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                // Resources.getSystem() reads the device configuration rather than the app's; API
                // 24+ takes the first of the locale list.
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
            Log.d("ttt", locale.getLanguage());
            super.attachBaseContext(MyContextWrapper.wrap(newBase, locale.getLanguage()));
        }
    }
}
