package com.meldetec.bubbleshooter.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.Random;

public class AppUtils {

    public static FragmentActivity fragmentActivity;

    public static int screenCount;

    public static Context appContext;

    public static String extractUsername(String email) {
        // The email must contain '@'. Without it, indexOf returns -1 and substring throws.
        return email.substring(0,email.indexOf('@'));
    }

    /**
     * Display a message in a native Toast
     *
     * @param context   Context for this Toast request
     * @param message   Message to display
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

        /**
         * Checks whether the device has an active, connected network.
         *
         * @return Returns true if the active network is connected.
         */
    public static boolean hasActiveConnection(Activity activity_) {

        boolean status = false;

        ConnectivityManager cm =
                (ConnectivityManager)activity_.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This returns null when there is no active network, which counts as not connected.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            status = true;
        }
        return status;
    }

    public static boolean isNetworkAvailable(Context c_) {
        ConnectivityManager manager = (ConnectivityManager) c_
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike hasActiveConnection, this also requires isAvailable().
        if (manager.getActiveNetworkInfo() != null
                && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The zero-based index of the level that the menu's Play opens; the game moves it past each
     * level won.
     */
    public int getLevelNumber() {
        return appContext.getSharedPreferences("bubbleShooter", Context.MODE_PRIVATE).getInt("level", 0);
    }

    public int randomInt() {
        Random r = new Random();
        // Returns a value from 1 to 50 inclusive.
        return r.nextInt(50) + 1;
    }

    /**
     * The dialog cannot be dismissed outside its button. Any exception is swallowed, so a failure
     * shows nothing.
     */
    public void showDialog(Activity ctx_, String title_, String message_){
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx_);
            builder.setTitle(title_);
            builder.setCancelable(false);
            builder.setMessage(message_);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {

        }
    }

}
