/*
 * Static helpers for feedback. logTagged and logInfo write info-level logcat lines, the second
 * under a fixed tag. showToast shows a long toast. showSnackbar shows a long snackbar whose action
 * button only dismisses it, because its click handler is empty.
 */
package com.ixledex.banglatv.helper;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class Messages {

    public static void logTagged(String header, String content){
        Log.i(header, content);
    }
    public static void logInfo(String content){
        Log.i("tv bang", content);
    }
    public static void showToast(Context context, String content){
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    public static void showSnackbar(View container, String content, String buttonContent){
        Snackbar.make(container, content, Snackbar.LENGTH_LONG)
                .setAction(buttonContent, new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }
}
