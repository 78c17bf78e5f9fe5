package com.camocode.android.crosspromo;

import com.camocode.android.crosspromo.domain.LinkedAd;

/** Stand-in for the cross-promotion library: told when an offer is tapped. */
public interface OnCrossClickListener {
	void onItemClick(LinkedAd ad);
}
