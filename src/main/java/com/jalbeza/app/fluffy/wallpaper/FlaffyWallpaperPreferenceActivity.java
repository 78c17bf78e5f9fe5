/*
 * Settings screen for the live wallpaper: it loads the preference XML and limits the fluffy colour
 * and hat lists so that a non-premium user can only pick values found in the free resource arrays.
 * Any other pick opens the payment activity instead. The premium flag is read in onCreate and
 * checked by both change listeners and by the back-button handler. Accepted choices are copied by
 * setListPreferenceSummary into "prefFlaffyType" and "prefFlaffyHat", the keys the wallpaper
 * service reads when it becomes visible. The screen also hands a recommended-apps category to a
 * download task and forwards lifecycle callbacks to AdsWrapper.
 */
package com.jalbeza.app.fluffy.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import c.a.a.a.c_2;

import com.a.a.a_2;
import com.camocode.android.ads.AdsWrapper;
import com.camocode.android.ads.EndAdListener;
import com.camocode.android.common.gtm.analytics.EventTrackingWrapper;
import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsTask;
import com.camocode.android.crosspromo.OnCrossClickListener;
import com.camocode.android.crosspromo.domain.LinkedAd;
import com.google.android.gms.ads.AdRequest;
import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.ConstAds;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.activities.PaymentActivity;
import com.jalbeza.app.fluffy.helpers.AdHelper;

import java.util.Arrays;
import java.util.List;

public class FlaffyWallpaperPreferenceActivity extends PreferenceActivity implements Const, ConstAds {
    /**
     * Boxed flag that stays false until onCreate reads the stored purchase state.
     */
    Boolean isPremium = false;
    protected Button buttonMoreFreeApps = null;

    /**
     * Opens the "more apps" URL in a viewer and returns true to mark the click as handled.
     */
    private Preference.OnPreferenceClickListener otherFunnyClick = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            EventTrackingWrapper.sendEventFunctionalityButtonClick("Pref-MyOtherApps");
            final Intent viewIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse(getString(R.string.url_more_other_apps)));
            startActivity(viewIntent);
            return true;
        }
    };

    /**
     * Returning false rejects the change, so the ListPreference keeps its previous value; for
     * example, a non-premium user choosing a value missing from freeFlaffyTypes gets the payment
     * screen and the stored choice stays the same.
     */
    private Preference.OnPreferenceChangeListener selectFlaffyTypePreferenceListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            EventTrackingWrapper.sendEventFunctionalityButtonClick("Pref-SetColor");
            final List<String> freeFlaffyTypes = Arrays.asList(getResources().getStringArray(R.array.freeFlaffyTypes));
            if (isPremium || freeFlaffyTypes.contains(newValue)) {
                EventTrackingWrapper.sendEventFunctionality("Pref-SetColor", (String) newValue);
                // The list's own key is "select_flaffyType", but the value is also copied to
                // "prefFlaffyType" for the wallpaper engine.
                setListPreferenceSummary(preference, newValue, "prefFlaffyType");
                return true;
            } else {
                startInAppPurchaseProcess();
                return false;
            }
        }
    };

    /**
     * Same gate as the type listener, checked against freeFlaffyHats and copied to
     * "prefFlaffyHat".
     */
    private Preference.OnPreferenceChangeListener selectCapFlaffyPreferenceListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            EventTrackingWrapper.sendEventFunctionalityButtonClick("Pref-SetCap");
            final List<String> freeFlaffyHats = Arrays.asList(getResources().getStringArray(R.array.freeFlaffyHats));
            if (isPremium || freeFlaffyHats.contains(newValue)) {
                EventTrackingWrapper.sendEventFunctionality("Pref-SetCap", (String) newValue);
                setListPreferenceSummary(preference, newValue, "prefFlaffyHat");
                return true;
            } else {
                startInAppPurchaseProcess();
                return false;
            }
        }

    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read only here, so the flag keeps this value for the life of the activity; the key is
        // the remove-ads product id string.
        isPremium = prefs.getBoolean(getString(R.string.productIdRemoveAds), false);
        c_2.a(this, new a_2());
        EventTrackingWrapper.sendScreen(this.getClass().getCanonicalName());
        AdHelper.initAds(this);
        // Must run before the findPreference lookups below, which return null until the screen is
        // inflated.
        addPreferencesFromResource(R.xml.talkingcats_wallpapper_settings);

        ListPreference selectFlaffyPref = (ListPreference) getPreferenceScreen().findPreference("select_flaffyType");
        if (selectFlaffyPref != null) {
            selectFlaffyPref.setOnPreferenceChangeListener(selectFlaffyTypePreferenceListener);
            // getEntry gives the label of the currently persisted value, so the summary shows the
            // current choice when the screen opens.
            selectFlaffyPref.setSummary(selectFlaffyPref.getEntry());
        }
        ListPreference selectCapFlaffyPref = (ListPreference) getPreferenceScreen().findPreference("select_capFlaffy");
        if (selectCapFlaffyPref != null) {
            selectCapFlaffyPref.setOnPreferenceChangeListener(selectCapFlaffyPreferenceListener);
            selectCapFlaffyPref.setSummary(selectCapFlaffyPref.getEntry());
        }
        PreferenceScreen otherFreePref = (PreferenceScreen) getPreferenceScreen().findPreference("otherFunnyApps");
        if (otherFreePref != null) {
            otherFreePref.setOnPreferenceClickListener(otherFunnyClick);
        }
        final PreferenceCategory devFreeApsPrefCategory = (PreferenceCategory) getPreferenceScreen().findPreference("recommendedApps");
        // The task is given the category to fill and the location constant that tells it which ad
        // slot this is.
        final DownloadAdsTask downloadOurAdsTask = new DownloadAdsTask(devFreeApsPrefCategory, this, AdLocations.wallapaper_settings);
        downloadOurAdsTask.setOnCrossClickListener(
                new OnCrossClickListener() {
                    @Override
                    public void onItemClick(LinkedAd ad) {
                        // Each cross-promo click is reported with the clicked ad's event name.
                        EventTrackingWrapper.sendEventAdOurCrossClick(ad.getAdEventClicled());
                    }
                }
        );
        downloadOurAdsTask.execute();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /*
     * Startet den InApp Kaufprozess
     */
    private void startInAppPurchaseProcess() {
        // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK; the extra
        // passes the string resource id that the payment screen receives as "resourceID".
        final Intent i = new Intent(this.getApplicationContext(),
                PaymentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("resourceID", R.string.getfullversion_info);
        this.getApplicationContext().startActivity(i);
    }

    /**
     * Finds the label whose entry value matches newValue case-insensitively and falls back to an
     * empty summary. For example, with values {a, b} and labels {A, B}, a newValue of "B" yields
     * summary B. It then stores newValue under prefKey.
     */
    private void setListPreferenceSummary(Preference preference, Object newValue, String prefKey) {
        final CharSequence[] entryValues = ((ListPreference) preference)
                .getEntryValues();
        final CharSequence[] entries = ((ListPreference) preference)
                .getEntries();
        // Set the summary to reflect the new value.
        String summary = "";

        // Assumes entries and entryValues are parallel arrays of equal length, indexed together.
        for (int index = 0; index < entries.length; index++) {
            final CharSequence entry = entries[index];
            if (entryValues[index].toString().equalsIgnoreCase(
                    newValue.toString())) {
                summary = entry.toString();
                break;
            }
        }

        preference.setSummary(summary);

        // write manually value of list preference to shared preferences
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString(prefKey, newValue.toString());
        // commit writes synchronously before the listener returns true; afterwards the
        // ListPreference also persists the value under its own key.
        prefsEditor.commit();
    }

    /**
     * The activity finishes only when the ad listener's onClick fires, not when this method
     * returns.
     */
    protected void loadInterstitialEnd() {
        AdsWrapper.loadInterstitialExit(this, new EndAdListener() {

            @Override
            public void onClick() {
                Log.d("AdsWrapper", "Finish activity");
                FlaffyWallpaperPreferenceActivity.this.finish();
            }
        });
    }

    // Maps an ad error code to a readable reason
    private String getErrorReason(int errorCode) {
        // Other codes give an empty string.
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Non-premium users with network go through the exit interstitial, which finishes the
        // activity in its callback; everyone else finishes immediately, and super.onBackPressed is
        // never called.
        if (!isPremium && AdsWrapper.isNetAvailable(this)) {
            loadInterstitialEnd();
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // AdsWrapper is notified before super on stop, pause and destroy and after super on start
        // and resume, mirroring the lifecycle order.
        AdsWrapper.onStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdsWrapper.onStart(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        AdsWrapper.onResume(this);
    }

    @Override
    protected void onPause() {
        AdsWrapper.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AdsWrapper.onDestroy(this);
        super.onDestroy();
    }
}
