package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdView, the type of an unused field: no ads are shown.
 */
public class AdView {
}
