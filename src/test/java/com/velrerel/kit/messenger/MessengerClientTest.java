/*
 * Checks MessengerClient and MessengerService under Robolectric. The first test subscribes for one
 * tag, triggers pushes to its device id through StandIn, and follows the subscriber's bind,
 * message and unbind events through unbind, rebind and release; the second drives a bad Option
 * through both the client and a directly built service, then rebinds the service.
 */
package com.velrerel.kit.messenger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velrerel.kit.messenger.app.MessengerService;
import com.velrerel.kit.messenger.internal.Dispatcher;
import com.velrerel.wangwangba.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessengerClientTest {
    @Test
    public void aSubscriberGetsTheLettersPushedForItsBoxAndTag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Option option = new Option();
        option.appId = "wangwangba";
        option.appKey = "wwb-tv-key";
        option.group = "qibo";
        // nanoTime gives each run its own device id.
        option.device = "kit-messenger-" + System.nanoTime();
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<Letter> letters = new CopyOnWriteArrayList<>();
        MessageSubscriber subscriber = new MessageSubscriber() {
            @Override
            public void onBind(Context context) {
                events.add("bind");
            }

            @Override
            public void onUnbind(Context context, String reason) {
                events.add("unbind");
            }

            @Override
            public void onReceiveMessage(Context context, String tag, Letter message) {
                events.add(tag);
                letters.add(message);
            }
        };
        // Only letters with this tag reach onReceiveMessage; others pushed to the box are not
        // delivered here.
        subscriber.addTag("wangwangba.journal.add");

        StandIn.awaitServer();
        MessengerClient client = MessengerClient.getInstance(app, option);
        client.subscribeMessage(app, subscriber);
        StandIn.until(() -> events.contains("bind"));

        // a phone binds (a tag the subscriber does not take), then sends a picture to the box
        StandIn.get(80, "/standin/bind?stb=" + option.device);
        StandIn.get(80, "/standin/media?stb=" + option.device + "&mediaType=img");
        StandIn.until(() -> !letters.isEmpty());
        // The phone's bind produced no tag event; only the subscriber's own bind and the picture
        // letter appear.
        assertEquals("[bind, wangwangba.journal.add]", events.toString());
        assertEquals(Letter.ResultCode.OK, letters.get(0).getResultCode());
        // The letter's data carries the mediaType given in the push, "img".
        assertEquals("img", letters.get(0).getData().getString("mediaType"));

        client.unbind(app);
        StandIn.until(() -> events.contains("unbind"));
        // the client binds again on the same service
        client.bind(app);
        // Rebinding adds a fourth event, bind, and the unbind after it a fifth.
        StandIn.until(() -> events.size() == 4);
        client.unbind(app);
        StandIn.until(() -> events.size() == 5);
        client.release(app);
        StandIn.until(() -> true);
        // After release the static Dispatcher is gone.
        assertNull("the service still holds its dispatcher", Dispatcher.get());
        // an event the service sent before it let go reaches the receiver late: it is dropped
        app.sendBroadcast(new Intent("com.velrerel.intent.action.MESSENGER_RECEIVER")
                .setPackage(app.getPackageName()).putExtra("_event", "bind"));
        StandIn.until(() -> true);
        // The late bind broadcast left the events unchanged.
        assertEquals("[bind, wangwangba.journal.add, unbind, bind, unbind]", events.toString());
    }

    @Test
    public void theServiceOutlivesABadAddressAndMakesItsDispatcherAgainOnRebind() throws Exception {
        Option bad = new Option();
        bad.address = "push server";
        // a client with that Option leaves the service it never got
        Application app = RuntimeEnvironment.getApplication();
        MessengerClient client = MessengerClient.getInstance(app, bad);
        // Idling the main looper runs whatever the client queued there.
        shadowOf(Looper.getMainLooper()).idle();
        client.unbind(app);
        client.release(app);
        shadowOf(Looper.getMainLooper()).idle();

        // The service is built directly so its callbacks can be called with chosen intents.
        MessengerService service = Robolectric.buildService(MessengerService.class).create().get();
        Intent intent = new Intent().putExtra("_option", bad);
        // With the bad Option onBind returns no binder, and the service stays usable for onUnbind.
        assertNull(service.onBind(intent));
        service.onUnbind(intent);
        // a client binds again while the service lives on
        intent = new Intent().putExtra("_option", new Option());
        // onRebind with a default Option makes a new Dispatcher, which the next line checks.
        service.onRebind(intent);
        assertNotNull(Dispatcher.get());
        service.onUnbind(intent);
    }
}
