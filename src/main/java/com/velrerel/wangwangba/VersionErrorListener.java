/*
 * Volley error handler for the version check. Any failure, whatever its cause, shows a long toast
 * on the given login activity.
 */
package com.velrerel.wangwangba;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 版本检查失败：提示用户
 */
public class VersionErrorListener implements Response.ErrorListener {
    private final LoginActivity mActivity;

    public VersionErrorListener(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(mActivity, "更新访问失败！", Toast.LENGTH_LONG).show();
    }
}
