/*
 * Opens the app's named private SharedPreferences stores for plan, user and app data, each through
 * the running SRApplication instance. Each accessor returns null when that instance is not yet set
 * or opening throws, so callers must check for null.
 */
package com.hp.run.activity.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.hp.run.activity.engine.exception.ExceptionHandler;

public class AppUtils {

    public static SharedPreferences getSharedPreferencePlan(){

        return getSharedPreferences("sharedPreferenceKeyPlan");
    }

    public static SharedPreferences getSharedPreferenceUser(){

        return getSharedPreferences("sharedPreferenceKeyUser");
    }

    public static SharedPreferences getSharedPreferencesApp(){

        return getSharedPreferences("sharedPreferenceKeyApp");
    }

    public static SharedPreferences getSharedPreferences(String  sharedPreferenceKey){

        try{

            SRApplication srApp = SRApplication.getsInstance();
            // sInstance is only set in SRApplication.onCreate, so calls made before then get null
            // instead of a store.
            if (srApp == null){
                return null;
            }
            SharedPreferences sp = srApp.getSharedPreferences(sharedPreferenceKey, Context.MODE_PRIVATE);
            return sp;
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
        return null;
    }
}
