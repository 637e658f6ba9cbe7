/*
 * Static helpers that read manifest meta-data and the installed version name, and decide whether a
 * server-reported version is newer than the local one. hasNewVersion compares only dotted
 * three-part versions, part by part, as numbers.
 */
package com.lanvonia.waketv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class VersionUtils {

    /**
     * 获取当前app的元数据
     */
    public static String getAppMetaData(Context ctx, String pMetaKey ) {
        // Returns null for a missing context or key. Otherwise it returns an empty string when the
        // manifest has no meta-data bundle, and whatever getString gives when the bundle lacks the
        // key.
        if( ctx == null || TextUtils.isEmpty( pMetaKey ) ) {
            return null;
        }
        String resultData = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if( packageManager != null ) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo( ctx.getPackageName(), PackageManager.GET_META_DATA );
                if( applicationInfo != null ) {
                    if( applicationInfo.metaData != null ) {

                        resultData = applicationInfo.metaData.getString( pMetaKey );
                    }
                }

            }

        } catch( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        }

        return resultData;
    }

    public static String getUmengChannel(Context context){
        return getAppMetaData(context,"UMENG_CHANNEL");
    }


    /**获取当前应用的版本号
     */
    public static String getCurrentVersionName(Context context)
    {
        String currentVersion = "";
        try {
            currentVersion =  context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty name, which hasNewVersion treats as outdated.
            currentVersion ="";
        }
        return currentVersion;
    }


    /**
     * A malformed online version never reports an update. A blank or non-three-part local version
     * always does, so a broken local name errs toward updating.
     */
    public static boolean hasNewVersion(String localVersionName,String onlineVersion){
        if(TextUtils.isEmpty(onlineVersion)){
            return false;
        }
        String[] onlineVersionE = onlineVersion.split("\\.");
        if(onlineVersionE.length != 3){
            return false;
        }
        if(TextUtils.isEmpty(localVersionName)){
            return true;
        }
        String[] localVErsionE = localVersionName.split("\\.");
        if(localVErsionE.length != 3){
            return true;
        }
        for(int i=0;i<3;i++){
           // If an online part is not all digits, the loop stops and falls through to false. For
           // example, online "1.x.0" against local "1.0.0" reports no update.
           if(!onlineVersionE[i].matches("\\d+")){
               break;
           }
           if(!localVErsionE[i].matches("\\d+")){
               return true;
           }
            // Parts are compared as integers, not strings. For online "1.2.10" against local
            // "1.2.9", the first two parts are equal and 10 > 9 returns true. A string comparison
            // would have put "10" before "9".
            if(Integer.valueOf(onlineVersionE[i])<Integer.valueOf(localVErsionE[i])){
                //不过期
                return  false;
            }else if(Integer.valueOf(onlineVersionE[i])>Integer.valueOf(localVErsionE[i])){
                //过期
                return true;
            }else{
                //继续判断下一位,到如果都能能相等，在一起，则不过期
                continue;
            }
        }
        // Reached when all three parts match, as in "2.0.1" against "2.0.1", or after a
        // non-numeric online part.
        return  false;
    }


}
