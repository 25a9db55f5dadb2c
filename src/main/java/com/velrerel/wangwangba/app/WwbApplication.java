/*
 * Fills the static fields of Product once per process start from the manifest meta-data, the
 * package info, the device id and the Wi-Fi MAC address, then registers for push messages and
 * starts statistics reporting. Other code reads those Product fields, so they hold values only
 * after onCreate has run. The push device token arrives later and asynchronously, through the
 * register callback. If a package lookup throws, the steps after the failing call are skipped and
 * their fields stay unset.
 */
package com.velrerel.wangwangba.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.velrerel.wangwangba.util.Product;
import com.velrerel.wangwangba.util.Util;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class WwbApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PackageManager pm = getPackageManager();
            String packageName = getPackageName();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // ai.metaData is the manifest meta-data bundle; a key that is absent there comes back
            // as null.
            Product.flavor = ai.metaData.getString("PRODUCT_FLAVOR");
            Product.appId = ai.metaData.getString("PRODUCT_APPID");
            Product.appKey = ai.metaData.getString("PRODUCT_APPKEY");
            Product.packageName = packageName;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            Product.versionName = packageInfo.versionName;
            Product.versionCode = packageInfo.versionCode;
            Product.stb = Util.getDeviceId(this);
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            Product.macAddr = wifiManager.getConnectionInfo().getMacAddress();
            PushAgent pushAgent = PushAgent.getInstance(this);
            pushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    Log.e("robin deviceToken", deviceToken);
                    // deviceToken stays unset until this callback runs, so code reading it
                    // straight after onCreate may find nothing.
                    Product.deviceToken = deviceToken;
                }

                // A failed registration is ignored and leaves deviceToken unset.
                @Override
                public void onFailure(String code, String message) {

                }
            });
            // Passes Product.flavor read above, so this call must stay after the meta-data reads.
            MiStatInterface.initialize(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", Product.flavor);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught; the trace is printed and the rest of the setup is
            // skipped.
            e.printStackTrace();
        }
    }
}
