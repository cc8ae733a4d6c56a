/*
 * Callback that receives one GameEvent as a game result.
 */
package com.meldetec.bubbleshooter.listeners;

import com.meldetec.bubbleshooter.model.GameEvent;

public interface ResultListener {
	public void onResult(GameEvent data);
}
