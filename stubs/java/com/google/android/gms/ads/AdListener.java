package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener; since no ad ever loads, it is never called.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}
}
