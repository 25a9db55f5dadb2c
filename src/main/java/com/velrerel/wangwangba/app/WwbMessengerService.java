/*
 * Binds clients to the messenger service, returning the base class binder without change.
 */
package com.velrerel.wangwangba.app;

import android.content.Intent;
import android.os.IBinder;

import com.velrerel.kit.messenger.app.MessengerService;

public class WwbMessengerService extends MessengerService {
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }
}
