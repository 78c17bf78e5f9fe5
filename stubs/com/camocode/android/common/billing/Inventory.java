package com.camocode.android.common.billing;

/** Stand-in for the billing helper's inventory: the user owns nothing. */
public class Inventory {

	public Purchase getPurchase(String sku) {
		return null;
	}
}
