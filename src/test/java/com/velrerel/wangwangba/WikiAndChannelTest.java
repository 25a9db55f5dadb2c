/*
 * Checks two screens whose content the home picks through statics set before launch: the wiki
 * screen reads Login2Activity.baike_token, and MainActivity plays the channel numbered by
 * Login2Activity.DOGTV_NUM. Each test sets its static, builds the activity under Robolectric and
 * polls with StandIn.until until the screen shows or plays the expected item. OldScreens.fresh()
 * runs before each test.
 */
package com.velrerel.wangwangba;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The two screens the home opens by its statics: the wiki item and the dog-TV channel. */
@RunWith(RobolectricTestRunner.class)
public class WikiAndChannelTest {
    @Before
    public void setUp() {
        OldScreens.fresh();
    }

    @Test
    public void wikiScreenShowsTheItemItsTokenNames() throws Exception {
        Login2Activity.baike_token = "wiki-food";
        XiaobaikeActivity wiki = Robolectric.buildActivity(XiaobaikeActivity.class).setup().get();
        TextView title = wiki.findViewById(R.id.xiaobaike_tv);
        ImageView picture = wiki.findViewById(R.id.xiaobaike_iv);
        // Both the title text and the loaded picture are polled together, because the item arrives
        // from the network after setup returns.
        StandIn.until(() -> "怎样选狗粮".equals(title.getText().toString()) && picture.getDrawable() != null);
    }

    @Test
    public void channelPlayerPlaysTheChannelItsNumberNames() throws Exception {
        StandIn.playableMedia(60000);
        Login2Activity.DOGTV_NUM = 3;
        MainActivity channel = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric creates no surface by itself, so the creation callback is fired on the
        // content view's first child, the SurfaceView, before playback is awaited.
        OldScreens.surfaceCreated((SurfaceView) ((ViewGroup) channel.findViewById(android.R.id.content)).getChildAt(0));
        StandIn.until(() -> channel.mediaPlay != null && channel.mediaPlay.isPlaying());
        // DOGTV_NUM 3 becomes "channel-3" on port 8062; only the prefix up to "auth_token=" is
        // compared because a token value follows it.
        assertTrue(OldScreens.source(channel.mediaPlay).startsWith(
                "http://" + StandIn.HOST + ":8062/api/wangwangba/program/channel-3?auth_token="));
    }
}
