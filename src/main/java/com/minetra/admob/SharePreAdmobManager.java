/*
 * Keeps three values in the app's default SharedPreferences that drive an interstitial-ad
 * schedule: a first-show counter, a flag recording that the first show happened, and a repeat
 * counter. Every getter and setter opens the default preferences from the Context it is given, so
 * the instance itself holds no counts, and any Context of the same app reads and writes the same
 * values. Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.minetra.admob;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreAdmobManager {
    public static SharePreAdmobManager instance;
    /**
     * Creates the single shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static SharePreAdmobManager getInstance(){
        if (instance==null){
            instance = new SharePreAdmobManager();
        }
        return instance;
    }
    private SharedPreferences pref;
    private static final  String KEY_VALUE_NUMBER_ADMOB = "KEY_VALUE_NUMBER_ADMOB";
    public void putAdmobAgain(Context context,int value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_VALUE_NUMBER_ADMOB,value);
        editor.apply();
    }
    public int getAdmobAgain(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when never written, so the repeat count starts one lower than the first
        // counter does.
        return preferences.getInt(KEY_VALUE_NUMBER_ADMOB,0);
    }


    private static final  String KEY_VALUE_NUMBER_ADMOB_FIRST = "KEY_VALUE_NUMBER_ADMOB_FIRST";
    public void putAdmobFirst(Context context,int value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_VALUE_NUMBER_ADMOB_FIRST,value);
        editor.apply();
    }
    public int getAdmobFirst(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 1 when never written, so the very first call already counts as one.
        return preferences.getInt(KEY_VALUE_NUMBER_ADMOB_FIRST,1);
    }

    private static final  String KEY_VALUE_NUMBER_ADMOB_CHECK = "KEY_VALUE_NUMBER_ADMOB_CHECK";
    public void putCheckFirst(Context context,boolean value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_VALUE_NUMBER_ADMOB_CHECK,value);
        editor.apply();
    }
    public boolean getCheckFirst(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays false until the first show is recorded, which keeps callers on the first counter
        // until then.
        return preferences.getBoolean(KEY_VALUE_NUMBER_ADMOB_CHECK,false);
    }
}
