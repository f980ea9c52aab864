/*
 * Reads one boolean from the application's manifest meta-data and returns defValue when the
 * package lookup fails, there is no meta-data bundle, or the key is absent.
 */
package com.cw.ewsdk.demo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class ManifestInfo {

    public static boolean getMetaBoolean(Context context, String name, boolean defValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? defValue : metaData.getBoolean(name, defValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defValue;
        }
    }
}
