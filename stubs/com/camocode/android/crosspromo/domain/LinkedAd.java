package com.camocode.android.crosspromo.domain;

/** Stand-in for the cross-promotion library's offer: the event name sent when it is tapped. */
public class LinkedAd {

	private final String adEventClicled;

	public LinkedAd(String adEventClicled) {
		this.adEventClicled = adEventClicled;
	}

	public String getAdEventClicled() {
		return adEventClicled;
	}
}
