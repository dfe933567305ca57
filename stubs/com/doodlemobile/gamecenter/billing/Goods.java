package com.doodlemobile.gamecenter.billing;

/**
 * Stand-in for the billing library's goods: one SKU and what to do when it is bought.
 */
public abstract class Goods {

	public final String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	public abstract void onPurchaseSuccess();
}
