/*
 * Shared constants for the app: the log tag, preference keys, request codes, the intent extra
 * naming an animation folder, timing values, sleep hours and analytics labels. Classes that
 * implement this interface, as BaseActivity does, use the names without qualification, and
 * BaseActivity's subclasses inherit that access.
 */
package com.jalbeza.app.fluffy;

public interface Const {
	
	/**
	 * Every Log call in BaseActivity uses this tag, so filtering logs on it shows all of that
	 * class's billing and setup messages.
	 */
	public static final String TAG = "talkingfluffy";
	
	public static final String TAG_CONTAINER_ID = "GTM-XXXXXX";
	
	public static final String GFX_EXTERNAL_DIR = "gfx";
	
	public static final String PREFERENCES_CAP = "cap";
	public static final String PREFERENCES_ASSETS_RESIZED = "assets_resized";

	/**
	 * BaseActivity passes this to launchPurchaseFlow, and its onActivityResult offers the
	 * returning result to the billing helper before super.
	 */
	public static final int RC_REQUEST = 10221;
	public static final int REQUEST_CODE = 1343;
	
	/**
	 * AnimationActivity reads this extra to get the folder path it gives to AnimationView.
	 */
	public static final String INTENT_ANIMATION_DIR = "INTENT_ANIMATION_DIR";
	
	public static final int PAUSE_SOUND_DELAY = 500;
	public static final int INIT_SOUND_DELAY = 1000;
	
	/**
	 * Handed to the IabHelper constructor in BaseActivity.onCreate.
	 */
	public static final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0D/QS61ac8x01Oi0OWfWADt+6BejhrPH3ky9gdVDqUvDkBL7bYV5xX47MtB/4nuBiIkXI9oDIyeQiGsyojolTWRmcvhIbZO9Apj43zrshmA9yRDyDsJraqxnq349jrdptCV4XDP/Lts0Ztn1yCb4tsKhW4Ls26cur0YCPBtZFEm+tqTLgkLSFCKj6fbc3BktbuzKUwE3IFWymrAWJades2PCi5XYLQ1iu6BYbZ67WTZw17Fz4dlEIxB/Nr+ldtvQsOtNOOHOA0BtFEFfRL/67jFF49Ex6r6gVX7CuNJC0QflYRzZpFrXPcWKWCEFQ1RnxtNiIupuS3TM8bpEUlVZCQIDAQAB";

    //Google Analytics
    public static final String GA_P_OPTION = "P_OPTION";
    public static final String GA_B_CURRENCY = "USD";
    
    public static final String GA_B_PAYMENT = "PAYMENT";
    public static final String GA_B_VUNGLE = "VUNGLE:VIEW";
    public static final String GA_B_CROSS_OTHER_APPS = "CROSS_PROMOTION_OTHER_APPS";

    public static final String GA_B_STARTAPP_VIEW = "STARTAPP:VIEWOFFERWALL";
    public static final String GA_B_ADMOB_CLICK = "ADMOB:CLICK";
    public static final String GA_B_MOBILE_CORE_CLICK = "MOBILECORE:CLICK";
    public static final String GA_B_MOBILE_CORE_DIRCT_LINK = "MOBILECORE:DIRECT_LINK";
    
    public static final String GA_D_BUTTON = "BRUSH";
    
    
    //Talking flaffy specific
	public static final String PREFERENCES_FLUFFY_ENCRYPT_KEY = "fluffy_encrypt_key";
	public static final String PREF_FLAFFY_HAT = "prefFlaffyHat";
	public static final String PREF_FLAFFY_TYPE = "prefFlaffyType";

	public static final int RECORDING_TIMEOUT = 15000; //15 seconds
	public static final int RECORDING_SILENCE_TIME = 500; //0.5 second
	
	public static final int SPLASH_TIMEOUT = 2000;
	
	public static final int SLEEP_START_HOUR = 22;
	public static final int SLEEP_END_HOUR = 6;
	
}
