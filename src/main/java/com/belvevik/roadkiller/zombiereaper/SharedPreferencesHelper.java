/*
 * Keeps string, int and long values in one app-private SharedPreferences file, opened once in the
 * constructor; each getter returns the caller's default when the key is absent.
 */
package com.belvevik.roadkiller.zombiereaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named SharedPreferences file; every put is written at once.
 */
public class SharedPreferencesHelper {

	private SharedPreferences mSp;

	public SharedPreferencesHelper(Context context, String name)
	{
		mSp=context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue)
	{
		return mSp.getString(key, defValue);
	}

	public void putValue(String key, String value)
	{
		mSp.edit().putString(key, value).commit();
	}

	/**
	 * A key must be read with the getter matching the type it was put with, because
	 * SharedPreferences throws ClassCastException on a mismatch.
	 */
	public int getInt(String key, int defValue)
	{
		return mSp.getInt(key, defValue);
	}

	public void putInt(String key, int value)
	{
		mSp.edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defValue)
	{
		return mSp.getLong(key, defValue);
	}

	public void putLong(String key, long value)
	{
		mSp.edit().putLong(key, value).commit();
	}
}
