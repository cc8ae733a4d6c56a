/*
 * Shows the won popup as a non-cancelable dialog, sized from dimension resources and centered,
 * then grows it from zero to full scale. The two show methods build the same dialog, one from an
 * Activity and one from a Context cast to AppCompatActivity. Both relay the popup's ad-shown event
 * to the listener set through setAdListener.
 */
package com.meldetec.bubbleshooter.helpers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.meldetec.bubbleshooter.R;
import com.meldetec.bubbleshooter.dialogs.PopupWonView;
import com.meldetec.bubbleshooter.listeners.AdCallback;
import com.meldetec.bubbleshooter.util.AppUtils;

public class WonPopupHelper {
	/**
	 * Read only when the popup reports an ad, so it must be set before that happens.
	 */
	AdCallback adListener;
	
	public void setAdListener(AdCallback adCallback)
	{
		this.adListener = adCallback;
	}
	
	public void showWonPopupFromActivity(Activity cont,int gameMode )
	{
		final Dialog dialog=new Dialog(cont);
		PopupWonView mWonView=new PopupWonView(cont, dialog);
		mWonView.setGameState(gameMode);
		// The sizes come from the application context's resources, not from the given activity's.
		int w=AppUtils.appContext.getResources().getDimensionPixelSize(R.dimen.popup_won_width);
		int h=AppUtils.appContext.getResources().getDimensionPixelSize(R.dimen.popup_won_height);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		dialog.setContentView(mWonView, params);
		// A transparent window background leaves only the popup view's own drawing visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.show();
		
		// Both axes go from 0 to 1 together over 500 ms, slowing toward the end with a
		// deceleration factor of 2.
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(mWonView, "scaleX", 0, 1);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(mWonView, "scaleY", 0, 1);
		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.playTogether(scaleDownX,scaleDownY);
		scaleDown.setDuration(500);
		scaleDown.setInterpolator(new DecelerateInterpolator(2));
		// A hardware layer lets the scale animation redraw the view from a cached texture.
		mWonView.setLayerType( View.LAYER_TYPE_HARDWARE, null);
		scaleDown.start();
		
		mWonView.setAdShow(new AdCallback() {
			
			@Override
			public void onShown() {
				adListener.onShown();
			}
		});
	}
	public void showWonPopupFromContext(Context context, int mode) {
		// Throws ClassCastException if the context is not an AppCompatActivity.
		AppCompatActivity cont=(AppCompatActivity)context;
		final Dialog dialog=new Dialog(cont);
		PopupWonView mWonView=new PopupWonView(cont, dialog);
		mWonView.setGameState(mode);
		int w=AppUtils.appContext.getResources().getDimensionPixelSize(R.dimen.popup_won_width);
		int h=AppUtils.appContext.getResources().getDimensionPixelSize(R.dimen.popup_won_height);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		dialog.setContentView(mWonView, params);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.show();
		
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(mWonView, "scaleX", 0, 1);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(mWonView, "scaleY", 0, 1);
		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.playTogether(scaleDownX,scaleDownY);
		scaleDown.setDuration(500);
		scaleDown.setInterpolator(new DecelerateInterpolator(2));
		mWonView.setLayerType( View.LAYER_TYPE_HARDWARE, null);
		scaleDown.start();
		// Forwards the popup's ad event unchanged to the listener given to setAdListener.
		mWonView.setAdShow(new AdCallback() {
			
			@Override
			public void onShown() {
				adListener.onShown();
			}
		});
	}

}
