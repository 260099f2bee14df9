/*
 * The instance methods wrap the "tvPref" SharedPreferences, which hold a token and a user's id,
 * name, email and password as strings; every save is written with commit. The static helpers cover
 * Glide image loading, URL encoding, hiding the soft keyboard, checking for a launchable package,
 * a "1" flag test, a blocking bitmap download and reading the telephony device id.
 */
package com.ixledex.banglatv.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixledex.banglatv.model.User;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class Utils {

    private Context context;
    private SharedPreferences prefs;

    public Utils(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        prefs = context.getSharedPreferences("tvPref", 0);
    }

    public String getToken(){
        // Returns an empty string, never null, when no token has been saved.
        String tkn = prefs.getString("prefToken", "");
        return tkn;
    }
    public void saveToken(String tkn){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("prefToken", tkn);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is not checked here.
        editor.commit();
    }

    public void saveUser(User user){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uid", user.getId());
        editor.putString("uName", user.getName());
        editor.putString("uEmail", user.getEmail());
        editor.putString("uPassword", user.getPassword());
        editor.commit();
    }
    public void clearUser(User user){
        // Removes the same four keys that saveUser writes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("uid");
        editor.remove("uName");
        editor.remove("uEmail");
        editor.remove("uPassword");
        editor.commit();
    }
    public User getUserInfo(){
        User user;
        String id = prefs.getString("uid", "");
        String name = prefs.getString("uName", "");
        String email = prefs.getString("uEmail", "");
        String password = prefs.getString("uPassword", "");
        // A User is always returned; when nothing has been saved, all four fields are empty
        // strings rather than null.
        user = new User(id, name, email, password);
        return user;
    }
    public static void loadImage(Context ctx, String url, int loading, int failure, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.placeholder(loading);
        options.error(failure);
        Glide.with(ctx).setDefaultRequestOptions(options)
                .load(url)
                .thumbnail(0.5f)
                .into(iv);
    }
    /**
     * For example, "a b&c" encodes to "a+b%26c". If the charset is refused, the method returns "".
     */
    public static String encodeUrl(String input){
        String response = "";
        try {
            response = URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void hideKeyboard(Context context){
        // The context must be an Activity or the cast throws ClassCastException. When nothing has
        // focus, the method does nothing.
        View view = ((Activity)context).getCurrentFocus();
        if(view != null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        Intent intent = pm.getLaunchIntentForPackage(uri);
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(list.size()>0) return true;
        return false;
    }
    public static boolean isFlagSet(String flg){
        // Only the exact string "1" counts as set; a null argument throws NullPointerException.
        return (flg.contentEquals("1"));
    }
    /**
     * This is a blocking network call, and on the main thread Android throws
     * NetworkOnMainThreadException. It returns null on any exception, or when decodeStream cannot
     * decode the data, and the finally block disconnects in both cases.
     */
    public static Bitmap downloadBitmap(String link){
        Bitmap bitmap = null;
        HttpURLConnection httpURLConnection = null;
        try{
            URL url = new URL(link);
            httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream input = httpURLConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(httpURLConnection != null) httpURLConnection.disconnect();
        }
        return null;
    }
    public static String getDeviceId2(Context context){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission and can return null.
        String deviceId = telephonyManager.getDeviceId();
        return deviceId;
    }
    int counter = 0;
}
