/*
 * Common base for the app's activities, combining ad lifecycle handling, cross-promotion and
 * in-app billing for the product whose id is R.string.productIdRemoveAds, which also serves as the
 * preference key for the premium flag. onCreate reads the cached flag, builds the billing helper
 * and starts its setup; checkPremium repeats setup and, unless already premium, queries the
 * inventory, whose listener stores the answer through saveData. removeAds launches the purchase
 * flow, whose listener persists a bought product, and onActivityResult routes results to the
 * helper first. Banners load only while not premium, and lifecycle callbacks are forwarded to
 * AdsWrapper.
 */
package com.jalbeza.app.fluffy.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camocode.android.ads.AdsWrapper;
import com.camocode.android.ads.BannerAdListener;
import com.camocode.android.common.billing.IabHelper;
import com.camocode.android.common.billing.IabResult;
import com.camocode.android.common.billing.Inventory;
import com.camocode.android.common.billing.Purchase;
import com.camocode.android.common.gtm.analytics.EventTrackingWrapper;
import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsTask;
import com.camocode.android.crosspromo.OnCrossClickListener;
import com.camocode.android.crosspromo.domain.LinkedAd;
import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.ConstAds;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.helpers.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Abstract, so only subclasses run; implementing Const and ConstAds lets them use TAG, RC_REQUEST
 * and the public key without qualification.
 */
public abstract class BaseActivity extends Activity implements Const, ConstAds{

	protected boolean doubleBackToExitPressedOnce = false;
	private AdView adView;

	/**
	 * Opens url with ACTION_VIEW and lets the system choose the handler; startActivity throws
	 * ActivityNotFoundException when no installed app handles the URI.
	 */
	protected void launchLink(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	
	/**** CROSS PROMO  and Ads ****/

	
    // Does the user have the premium upgrade?
    protected boolean mIsPremium = false;
    
    // The helper object
    protected IabHelper mHelper;

    //In App Payment
    protected Button buttonMoreFreeApps = null;
    /**
     * Set true in onResume and false in onPause, so it tracks whether the activity is in the
     * foreground.
     */
    protected boolean displayAd = true;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLocalClassName drops the app package, so for
		// com.jalbeza.app.fluffy.activities.AdsViewActivity the screen is reported as
		// activities.AdsViewActivity.
		EventTrackingWrapper.sendScreen(getLocalClassName());
		
		AdHelper.initAds(this);
		
		//Check if application paid
		mIsPremium = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this).getBoolean(getString(R.string.productIdRemoveAds), false);
		// The flag read above comes from the cache saveData writes and defaults to false on first
		// run; removeAds and showBanner rely on it before billing has answered.
		Log.d(TAG, "Is premium app: " + mIsPremium);
		
		// Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        // A new helper is built in each onCreate and disposed and nulled in onDestroy, which is
        // why most methods below test it for null first.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);
        // initPayment only starts setup and logs its outcome; querying ownership happens only
        // through checkPremium or a response of 7 from a purchase.
        Log.d(TAG, "Starting setup.");
        
        //Prepare payment process
        initPayment();
	}
	
	/**
	 * loading cross promotion links
	 */
	protected void loadCrossPromo(ListView listView) {
		
		// The font is loaded from assets on every call and passed, with the list and the launcher
		// ad location, to the download task; the click listener only reports each clicked ad's
		// event to analytics.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/RifficFree-Bold.ttf");
		DownloadAdsTask downloadTask = new DownloadAdsTask(listView, this, AdLocations.launcher, font);
		downloadTask.setOnCrossClickListener(new OnCrossClickListener() {

			@Override
			public void onItemClick(LinkedAd ad) {
				EventTrackingWrapper.sendEventAdOurCrossClick(ad.getAdEventClicled());
			}
		});
		downloadTask.execute();
	}

	
	/**
	 * Get ready for payment
	 */
	private void initPayment() {
		// A failed setup is only logged through complain, so mIsPremium keeps the cached value
		// read in onCreate.
		if (mHelper != null) {
			// Exceptions thrown by startSetup itself are logged here instead of escaping from
			// onCreate.
			try{
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
							public void onIabSetupFinished(
									IabResult result) {
								Log.d(TAG, "Setup finished.");

								if (!result.isSuccess()) {
									// Oh noes, there was a problem.
									complain("Problem setting up in-app billing: "
											+ result);
									return;
								}
							}
						});
			}catch(Exception e){
				Log.e(TAG, "Failed to prepre in app payment helper.", e);
			}
		}
	}
    
    
    /**
     * Chech if application is premium or paid
     */
    protected void checkPremium() {
		// Queries run only when setup succeeds and the cached flag is false, so a user cached as
		// premium is never re-checked and stays premium.
		if (mHelper != null) {
			// Set up billing, then query the inventory unless already premium
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						complain("Problem setting up in-app billing: " + result);
						return;
					}
					if (!mIsPremium) {
						// Hooray, IAB is fully set up. Now, let's get an
						// inventory of stuff we own.
						Log.d(TAG, "Setup successful. Querying inventory.");
						try {
							// If another async billing call is already running, this throws; the
							// trace is printed and the query is skipped, not retried.
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (IabHelper.IabAsyncInProgressException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // On success the flag becomes whether a purchase exists for the product id, and saveData
        // stores it either way; finding the purchase also shows the confirmation alert.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
            	// On failure the error is only logged, and only when the application context is
            	// not null.
            	if(getApplicationContext() != null){
            		complain("Failed to query inventory: " + result);
            	}
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase(getString(R.string.productIdRemoveAds));
            mIsPremium = (premiumPurchase != null);
            saveData(mIsPremium);
            Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase + " == " + result.getResponse());

            // 7: item already owned
            if(result != null && result.getResponse() == 7 && mHelper != null){
            	// An already-owned product is recorded through this inventory query. Since 7 is
            	// not an OK response, the failure branch below then logs it as an error and
            	// returns.
            	try {
            		mHelper.queryInventoryAsync(mGotInventoryListener);
            	} catch (IabHelper.IabAsyncInProgressException e) {
            		e.printStackTrace();
            	}
            }
            
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            // The payload checked here is the empty string that startInAppPurchaseProcess sent.
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Only the product from R.string.productIdRemoveAds changes state; saveData(true)
            // stores the flag, calls fireActivatePremium and shows the confirmation alert.
            if (purchase.getSku().equals(getString(R.string.productIdRemoveAds))) {
                // bought the premium upgrade!
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                saveData(true);
            }
        }
    };
    
    /** Logs the developer payload of a purchase; every purchase is accepted. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        Log.i(TAG, "Payload: " + payload);
        return true;
    }

    /**
     * Logs an error message.
     * @param message - error message
     */
    protected void complain(String message) {
        Log.e(TAG, "**** Error: " + message);
    }
    
    /**
     * The dialog is built on this activity, so it must be shown on the UI thread while the
     * activity is alive; OK has no listener and only dismisses it.
     */
    protected void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
    
    /**
     * Uses the cached flag only: a user already marked premium gets a toast instead of a second
     * purchase flow.
     */
    public void removeAds(){
    	if(!mIsPremium){
    		startInAppPurchaseProcess();
    	}else{
			Toast.makeText(this, getString(R.string.arleady_owned), Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * Starts in app payment process.
     * 
     * Starts billing process.
     */
    protected void startInAppPurchaseProcess(){
		// Starts the flow with request code RC_REQUEST and an empty developer payload; any
		// exception, including a NullPointerException when mHelper is null after onDestroy, is
		// logged and no purchase starts.
		try{
			mHelper.launchPurchaseFlow(this,
					getString(R.string.productIdRemoveAds),
					RC_REQUEST, mPurchaseFinishedListener, "");
		}catch(Exception e){
			Log.e(TAG, "Failed to start payment process",e);
		}
    } 
    
    /**
     * Sets the field and writes the preference synchronously with commit under the product id key.
     * Only true triggers fireActivatePremium and the alert; false is stored quietly, so a lost
     * purchase lets later showBanner calls load banners again.
     */
    protected void saveData(boolean isPremium) {
    	mIsPremium = isPremium;
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
    	sharedPreferences.edit().putBoolean(getString(R.string.productIdRemoveAds), mIsPremium).commit();
    	Log.d(TAG, "Saved data: isPremium = " + mIsPremium);
    	if(mIsPremium){
    		fireActivatePremium();
    		alert(getString(R.string.confirm_full_version));
    	}
    }

    /**
     * Protected and not final, so subclasses can override it to react to the upgrade; the base
     * version only sets the flag saveData already set.
     */
    protected void fireActivatePremium(){
		mIsPremium = true;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The billing helper sees each result first, and only results it does not handle reach
		// super; with mHelper null the else branch runs, so the result is logged as handled and
		// super is not called.
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}

	}

	
	//Admob
	private String getErrorReason(int errorCode) {
		// Maps the four AdMob error codes to labels; any other code yields an empty string.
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

    
    /**
     * Show banner (non-blocking).
     */
    protected void showBanner(final RelativeLayout bannerContainer) {
    	// Premium users get no banner. Otherwise loading is posted to the UI thread, so any thread
    	// may call this, and the container becomes visible only once an ad loads; after a failed
    	// load it keeps its previous visibility.
    	if(!mIsPremium){
	    	runOnUiThread(new Runnable() {
	    		public void run() {
	    			AdsWrapper.loadBanner50(BaseActivity.this, bannerContainer, new BannerAdListener() {
						
						@Override
						public void onAdLoaded() {
							bannerContainer.setVisibility(View.VISIBLE);
						}
					});
	    		}
	    	});
    	}
    }
    
    /**
     * Hide banner.
     */
    protected void hideBanner(final RelativeLayout bannerContainer) {
    	// Runs whether or not the user is premium; GONE also removes the container's space from
    	// the layout.
    	runOnUiThread(new Runnable() {
    		public void run() {
    		    bannerContainer.setVisibility(View.GONE);
    		}
    	});
    }
	
	@Override
	protected void onStop() {
		// AdsWrapper is told to stop and pause before the super call and to start and resume after
		// it, so it is active only while the activity is.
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
		displayAd = true;
	}
	
	@Override
	protected void onPause() {
    	 displayAd = false;
		AdsWrapper.onPause(this);
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// A dispose failure is only logged, and mHelper is nulled either way, so later code that
		// tests it for null skips billing calls.
		AdsWrapper.onDestroy(this);
		
		//Free payment helper
		if (mHelper != null) {
			try{
				mHelper.dispose();	
			}catch(Exception e){
				Log.e(TAG, "Failed to sipose helper");
			}
		} 
        mHelper = null;
		
		super.onDestroy();
	}
}
