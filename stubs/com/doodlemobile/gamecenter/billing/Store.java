package com.doodlemobile.gamecenter.billing;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Stand-in for the billing library: no purchase is paid. Only a test's own call to setPaid makes
 * it answer paid; then a message whose what is a goods index runs that goods' onPurchaseSuccess.
 */
public class Store {

	private final Goods[] goods;
	private boolean paid;

	public Store(String publicKey, Goods... goods) {
		this.goods = goods;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public Handler getBillingHandler() {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Log.i("Store", "purchase " + goods[msg.what].sku + (paid ? ": paid" : ": unpaid"));
				if (paid) goods[msg.what].onPurchaseSuccess();
			}
		};
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onDestroy() {
	}
}
