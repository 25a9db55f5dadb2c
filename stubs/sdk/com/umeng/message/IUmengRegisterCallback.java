/*
 * Stand-in for the Umeng push SDK (not served): the callback WwbApplication hands to PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
