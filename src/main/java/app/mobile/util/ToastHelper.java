/*
 * Shows a short toast with a custom layout, centered and shifted 70 pixels down, with its inner
 * container fixed at 800 pixels wide; a null context or empty note shows nothing.
 */
package app.mobile.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b1.service.mobile.android.R;

/**
 * ToastHelper used to display toast.
 */
public class ToastHelper {

    public static void showToast(Context context, String note) {
        if (context == null || TextUtils.isEmpty(note)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        // The width of 800 is in raw pixels, so its size on screen varies with display density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(800, ViewGroup.LayoutParams.WRAP_CONTENT);
        View linearLayout = view.findViewById(R.id.linear_inside);
        linearLayout.setLayoutParams(params);
        TextView toastTV = (TextView) view.findViewById(R.id.toast_tv);
        toastTV.setText(note);

        // The toast is built with its constructor so the inflated custom view replaces the default
        // text view.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 70);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setView(view);

        toast.show();
    }
}
