/*
 * Keeps a static stack of visited screens and swaps the matching fragment into the activity's
 * fragment_container on each move. navigateTo commits the fragment, then pushes the screen,
 * collapsing repeated game entries first. goBack pops the current and previous entries, then
 * navigates to the previous one, which pushes it again.
 */
package com.meldetec.bubbleshooter.helpers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldetec.bubbleshooter.DifficultyFragment;
import com.meldetec.bubbleshooter.LeaderboardFragment;
import com.meldetec.bubbleshooter.LevelSelectFragment;
import com.meldetec.bubbleshooter.MenuFragment;
import com.meldetec.bubbleshooter.ProfileFragment;
import com.meldetec.bubbleshooter.R;
import com.meldetec.bubbleshooter.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Navigator {

	public enum Screen{
		MENU,
		GAME,
		DIFFICULTY,
		THEME_SELECT,
		LEVEL_SELECT,
		LEADERBOARD,
		PROFILE
	}

	/**
	 * Static, so the stack outlives any single Navigator and is shared through the lone instance.
	 */
	private static List<Screen> history = new ArrayList<>();
	private FragmentManager fragmentManager;

	private Navigator(){}

	private Fragment createFragment(Screen screen) {
		switch (screen) {
			case MENU:
				return new MenuFragment();
			case DIFFICULTY:
				return new DifficultyFragment();
			case LEVEL_SELECT:
				return new LevelSelectFragment();
			case LEADERBOARD:
				return new LeaderboardFragment();
			case PROFILE:
				return new ProfileFragment();
			default:
				return null;
		}
	}

	private static Navigator instance;

	public static Navigator getInstance(){
		if(instance == null)
			instance = new Navigator();

		return instance;
	}

	public void navigateTo(Screen screen){
		// The manager is read again from the current activity on every call rather than kept from
		// an earlier one.
		fragmentManager = AppUtils.fragmentActivity.getSupportFragmentManager();

		// Both checks read the last entry, so history must already hold a screen. Example: with
		// [MENU, DIFFICULTY, GAME], going to DIFFICULTY drops GAME and DIFFICULTY and ends as
		// [MENU, DIFFICULTY] after the push; GAME over GAME just replaces the top.
		if(screen == Screen.GAME && history.get(history.size()-1) == Screen.GAME){
			history.remove(history.size()-1);
		} else if(screen == Screen.DIFFICULTY && history.get(history.size()-1) == Screen.GAME){
			history.remove(history.size()-1);
			history.remove(history.size()-1);
		}

		Fragment fragment = createFragment(screen);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

		history.add(screen);
	}

	public void navigateTo(Screen screen, Bundle args){
		fragmentManager = AppUtils.fragmentActivity.getSupportFragmentManager();

		if(screen == Screen.GAME && history.get(history.size()-1) == Screen.GAME){
			history.remove(history.size()-1);
		} else if(screen == Screen.DIFFICULTY && history.get(history.size()-1) == Screen.GAME){
			history.remove(history.size()-1);
			history.remove(history.size()-1);
		}

		Fragment fragment = createFragment(screen);
		fragment.setArguments(args);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();

		history.add(screen);
	}

	/**
	 * Returns true when no earlier screen remains, so the caller can leave. Example: [MENU,
	 * LEVEL_SELECT] pops both, navigates to MENU and ends as [MENU], returning false.
	 */
	public boolean goBack(){
		if(history.size()>0){
			Screen screen = history.get(history.size()-1);
			history.remove(history.size()-1);
			if(history.size() == 0){
				return true;
			} else {
				screen = history.get(history.size()-1);
				history.remove(history.size()-1);
				navigateTo(screen);
				return false;
			}
		} else {
			return true;
		}
	}

}
