/*
 * Static helpers for the app's screens: sharing the app's store link, opening the developer page,
 * checking connectivity, showing toasts, showing a two-button rate dialog, closing the app and
 * tinting the system bars. Links and the font path come from EUGeneralHelper's static fields, and
 * one rate dialog also sets its is_show_open_ad flag. The constructor, ShareApp and MoreApps each
 * overwrite the single static mContext with the activity passed in, so it holds whichever activity
 * called last.
 */
package com.telvinix.hide.sim.phone.contact.application.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telvinix.hide.sim.phone.contact.application.R;

public class EUGeneralClass {

    public static boolean is_online;
    private static Context mContext;
    private static String TAG = "EUGeneralClass: ";

    public EUGeneralClass(Activity activity) {
        mContext = activity;
    }

    /**
     * Shares plain text whose subject is the app name plus " :" and whose body is that subject, a
     * newline and the store link. Any exception is only printed.
     */
    public static void ShareApp(Activity activity) {
        try {
            mContext = activity;
            String subject = mContext.getResources().getString(R.string.app_name) + " :";
            // Builds the store link for this app from the rate_url prefix plus the package name,
            // ending in "details?id=com.telvinix.hide.sim.phone.contact.application".
            String url = EUGeneralHelper.rate_url + mContext.getPackageName();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n" + url);
            mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens more_url with ACTION_VIEW so an installed app that handles links can show it; if that
     * fails, the exception is printed and nothing appears.
     */
    public static void MoreApps(Activity activity) {
        try {
            mContext = activity;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(EUGeneralHelper.more_url));
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * From API 23 it counts the active network as online when its transport is Wi-Fi, cellular,
     * Ethernet or Bluetooth, judging by transport type alone. Older versions use
     * NetworkInfo.isConnected. No active network gives false on both paths.
     */
    public static Boolean isOnline(Context applicationContext) {
        ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 and later
            Network nw = cm.getActiveNetwork();
            if (nw == null) return false;
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            return actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        } else {
            // Below API 23
            NetworkInfo nwInfo = cm.getActiveNetworkInfo();
            return nwInfo != null && nwInfo.isConnected();
        }

    }

    /**
     * The four toast helpers all show the text with LENGTH_LONG and differ only in name, so which
     * one a caller picks changes nothing on screen.
     */
    public static void ShowSuccessToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void ShowInfoToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void ShowWarningToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void ShowErrorToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Fills dialog_rate with the caller's header and message and fixed button labels, and applies
     * the font at roboto_font_path to all four views. Yes opens rate_link and then dismisses even
     * if no app can open it; No only dismisses.
     */
    public static void ConformRateDialog(Context context, String rate_link, String header, String message) {
        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button yes_button = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button no_button = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_msg = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), EUGeneralHelper.roboto_font_path);

        yes_button.setTypeface(typeface);
        no_button.setTypeface(typeface);
        txt_header.setTypeface(typeface);
        txt_msg.setTypeface(typeface);

        txt_header.setText(header);
        txt_msg.setText(message);
        yes_button.setText("Rate now");
        no_button.setText("Cancel");

        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(rate_link);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Keeps the layout's own texts and fonts and builds the link as rate_url plus the package
     * name, so it ends in "details?id=" followed by this app's package.
     */
    public static void ConformRateDialog(Activity context) {
        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button yes_button = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button no_button = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(EUGeneralHelper.rate_url + context.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(goToMarket);
                    // Reached only when startActivity returns normally; an
                    // ActivityNotFoundException skips it, though the dialog still closes.
                    EUGeneralHelper.is_show_open_ad = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * First removes the task from recents, then ends this process by its own pid; System.exit(0)
     * follows as a further exit.
     */
    public static void ExitApp(Activity activity) {
        activity.finishAndRemoveTask();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Finishes only this activity; the process and any other activities stay alive, unlike
     * ExitApp.
     */
    public static void FinishApp(Activity activity) {
        activity.finish();
    }

    /**
     * Does nothing below API 21; otherwise both the status bar and navigation bar get
     * colorPrimary.
     */
    public static void BottomNavigationColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // this is the status bar background
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            // this is the navigation bar background
            window.setNavigationBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }
}
