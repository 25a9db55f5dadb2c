/*
 * Receives tagged messenger letters, passing each one unchanged to the base receiver and returning
 * its result.
 */
package com.velrerel.wangwangba.app;

import com.velrerel.kit.messenger.Letter;
import com.velrerel.kit.messenger.app.MessengerReceiver;

public class WwbMessengerReceiver extends MessengerReceiver {
    @Override
    public boolean onReceiveMessage(String tag, Letter message) {
        return super.onReceiveMessage(tag, message);
    }
}
