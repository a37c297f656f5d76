/*
 * Application class that, at process start, fills a static table of ten strings from native
 * methods in the native-lib library. Utils.getDevKey draws from this table for API requests.
 */
package com.video.yourtubehd;

import android.support.multidex.MultiDexApplication;

public class YourTubeApp extends MultiDexApplication {
    /**
     * Filled in onCreate, so any entry read before that is null.
     */
    public static String[] APP_HASH_ID = new String[10];

    @Override
    public void onCreate() {
        super.onCreate();

        // Each native result is copied into a new String, and a null return would throw a
        // NullPointerException here during startup.
        APP_HASH_ID[0] = new String(invokeNativeFunction());
        APP_HASH_ID[1] = new String(invokeNativeFunction2());
        APP_HASH_ID[2] = new String(invokeNativeFunction3());
        APP_HASH_ID[3] = new String(invokeNativeFunction4());
        APP_HASH_ID[4] = new String(invokeNativeFunction5());
        APP_HASH_ID[5] = new String(invokeNativeFunction6());
        APP_HASH_ID[6] = new String(invokeNativeFunction7());
        APP_HASH_ID[7] = new String(invokeNativeFunction8());
        APP_HASH_ID[8] = new String(invokeNativeFunction9());
        APP_HASH_ID[9] = new String(invokeNativeFunction10());

    }

    private native String invokeNativeFunction();

    private native String invokeNativeFunction10();

    private native String invokeNativeFunction2();

    private native String invokeNativeFunction3();

    private native String invokeNativeFunction4();

    private native String invokeNativeFunction5();

    private native String invokeNativeFunction6();

    private native String invokeNativeFunction7();

    private native String invokeNativeFunction8();

    private native String invokeNativeFunction9();

    static {
        // Runs when the class is initialized, so the library is loaded before onCreate calls any
        // native method.
        System.loadLibrary("native-lib");
    }

}
