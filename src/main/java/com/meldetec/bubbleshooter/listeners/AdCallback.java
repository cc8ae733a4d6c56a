/*
 * Callback fired once an ad has been shown, taking no arguments.
 */
package com.meldetec.bubbleshooter.listeners;

public interface AdCallback {
	void onShown();
}
