/*
 * Callback that reports a single int value to its implementer.
 */
package com.meldetec.bubbleshooter.listeners;

public interface ValueListener {
	void onValue(int val);
}
