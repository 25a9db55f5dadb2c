package com.velrerel.wangwangba.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.StandIn;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: from the launcher through the splash to the home screen, whose picture is
 * written to target/home.png (drawn for real with `mvn test -Dstart`, see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartTest {
    @Test
    public void launcherReachesTheHomeScreen() throws Exception {
        // The intent the launcher would send, so the splash starts as it would from the home
        // screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // left with BACK during the wait, the splash opens nothing
        Robolectric.buildActivity(StandbyActivity.class, launch).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A second splash, left running this time.
        StandbyActivity standby = Robolectric.buildActivity(StandbyActivity.class, launch).setup().get();
        // a TV has no touch screen: the D-pad moves the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The same three seconds now let this splash hand over to MainActivity and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(standby).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(standby.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The recommend text inside the first hottest tile is the first server data checked.
        final TextView hottest = (TextView) main.findViewById(R.id.homepage_hottest_focusview1).findViewById(R.id.foucs_recommend_tv);
        StandIn.until(() -> hottest.getText().length() > 0);
        // the covers arrive a little later; the cursor moves onto the focused tab
        StandIn.until(() -> ((ImageView) main.findViewById(R.id.homepage_zhuanti_iv5)).getDrawable() != null);
        final ViewGroup trailer = (ViewGroup) main.findViewById(R.id.myviewpager);
        // The trailer pager counts as loaded once its first page shows a picture.
        StandIn.until(() -> trailer.getChildCount() > 0 && ((ImageView) trailer.getChildAt(0)).getDrawable() != null);
        // One more second lets the focus settle before the focus check.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(main.findViewById(R.id.homepage_videobox_iv).isFocused());

        View root = main.getWindow().getDecorView();
        // Sized from the laid-out decor view, so the picture has the window's pixel size under the
        // configured qualifiers.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Relative path, so the file lands under the working directory's target folder and
        // replaces any earlier picture; PNG is lossless, so quality 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
