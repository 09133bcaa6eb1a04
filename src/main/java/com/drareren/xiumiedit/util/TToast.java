/*
 * Shows toasts through one static Toast that each call with a non-null context replaces with a
 * fresh one on the application context; a null context reuses the last Toast, or only logs the
 * message if none exists or reset was called.
 */
package com.drareren.xiumiedit.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class TToast {


    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int length) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(length);
            // Appending an empty string turns a null message into the text null instead of passing
            // null.
            toast.setText(msg + "");
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    private static Toast sToast;

    private static Toast getToast(Context context) {
        if (context == null) {
            return sToast;
        }
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void reset() {
        sToast = null;
    }
}
