/*
 * Robolectric tests for the watch-face activities: the big and small dials' hand angles against
 * the current clock, the date image chosen for today's day of month, and that the hands tick only
 * while the activity is resumed.
 */
package org.pelsaro.tcravenwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WearActivityTest {

    // The hands are set from the real clock a moment before the test reads it, hence the tolerances.
    private static void assertAngle(float expected, ImageView hand, float tolerance) {
        // Wraps the difference into [-180, 180) so 360-degree turns don't count; the +540 keeps
        // the operand positive. E.g. rotation 350, expected -10 gives 0.
        float off = ((hand.getRotation() - expected) % 360 + 540) % 360 - 180;
        assertEquals(0, off, tolerance);
    }

    private static void assertDial(Calendar c, ImageView hour, ImageView minute, ImageView second) {
        // Each hand uses 30 or 6 degrees per unit minus 90, so 3:30 gives (3 + 0.5) * 30 - 90 =
        // 15.
        assertAngle((c.get(Calendar.HOUR) + c.get(Calendar.MINUTE) / 60f) * 30 - 90, hour, 0.6f);
        assertAngle((c.get(Calendar.MINUTE) + c.get(Calendar.SECOND) / 60f) * 6 - 90, minute, 0.5f);
        // A 30-degree tolerance lets the second hand be up to 5 seconds off.
        assertAngle((c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND) / 1000f) * 6 - 90, second, 30);
    }

    private static void assertDate(WearActivity activity, String template) {
        // Reads which drawable resource the date view was built from, so day 7 must match
        // "black_date_07".
        int id = shadowOf(activity.dateNumber.getDrawable()).getCreatedFromResId();
        assertEquals(String.format(template, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
                activity.getResources().getResourceEntryName(id));
    }

    @Test
    public void blackFaceShowsTimeSmallDialAheadAndDate() {
        WearActivity activity = Robolectric.buildActivity(WearActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        assertDial(now, activity.hourHand, activity.minuteHand, activity.secondHand);
        // The small dial must read 7 hours 20 seconds ahead.
        now.add(Calendar.HOUR, 7);
        now.add(Calendar.SECOND, 20);
        assertDial(now, activity.smallHourHand, activity.smallMinuteHand, activity.smallSecondHand);
        assertDate(activity, "black_date_%02d");
    }

    @Test
    public void ticksWhileResumedOnly() {
        ActivityController<WearActivity> controller = Robolectric.buildActivity(WearActivity.class).setup();
        ImageView hand = controller.get().secondHand;
        // 1000 is a marker no tick would produce; 125 ms of main-looper time must overwrite it.
        hand.setRotation(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125));
        assertNotEquals(1000, hand.getRotation(), 0);

        controller.pause();
        hand.setRotation(1000);
        // While paused, a full second passes without the marker being touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1000, hand.getRotation(), 0);

        controller.resume();
        // Resuming redraws at once, before any looper time passes.
        assertNotEquals(1000, hand.getRotation(), 0);
    }

    @Test
    public void blueFaceShowsBlueDate() {
        assertDate(Robolectric.buildActivity(BlueWearActivity.class).setup().get(), "blue_date_%02d");
    }
}
