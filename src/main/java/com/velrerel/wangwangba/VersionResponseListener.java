/*
 * Handles the version check reply. It turns the server's version name into an int through AppUtil
 * and compares it with the installed version; when the server's is newer, it asks the user to
 * upgrade and starts the download once they confirm.
 */
package com.velrerel.wangwangba;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.velrerel.wangwangba.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查的结果：服务器版本比安装的新时提示升级，确定后下载安装包
 */
public class VersionResponseListener implements Response.Listener<JSONObject> {
    private final LoginActivity mActivity;
    private final int mCurrentVersion;

    public VersionResponseListener(LoginActivity activity, int currentVersion) {
        mActivity = activity;
        mCurrentVersion = currentVersion;
    }

    @Override
    public void onResponse(JSONObject obj) {
        try {
            JSONObject data = obj.getJSONObject("data");
            // Only a strictly greater server number prompts. Equal or older versions do nothing.
            if (AppUtil.converVersionNameToInt(data.getString("versionName")) > mCurrentVersion) {
                final String apk = data.getString("apk");
                // An isForce of 0 makes the dialog cancelable. Any other value keeps it open until
                // the single positive button is pressed.
                new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("升级到最新版本")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.startDownload("", apk, "wangwangba", "", 0L);
                            }
                        })
                        .setCancelable(data.getInt("isForce") == 0)
                        .show();
            }
        } catch (JSONException | NumberFormatException e) {
            // isForce is read while the dialog is being built, so a missing key throws before
            // show. That error, or a NumberFormatException, is only printed and no dialog appears.
            e.printStackTrace();
        }
    }
}
