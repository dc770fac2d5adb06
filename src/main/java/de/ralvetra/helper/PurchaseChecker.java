/*
 * An owned product id counts as the full version only when it equals FULL_VERSION_SKU; while that
 * constant is null, equals returns false for every non-null id.
 */
package de.ralvetra.helper;

import android.content.Context;

/**
 * Decides whether an item that Google Play lists as owned is the full version.
 */
public final class PurchaseChecker {

	/**
	 * Play product id of the full version (also the one the buy flow asks for). It is not in the
	 * repository and must come from the owner; until then no owned item passes and no purchase
	 * can be started.
	 */
	public static final String FULL_VERSION_SKU = null;

	public static boolean isPurchased(Context context, String sku) {
		return sku.equals(FULL_VERSION_SKU);
	}
}
