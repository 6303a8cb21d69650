/*
 * Drives an analog watch face whose hands are looked up once the stub inflates. A Handler tick,
 * started in onResume and removed in onPause, then rotates them every 125 ms. Each tick turns the
 * current time into main-hand angles, and the same time plus 7 hours 20 seconds into small-hand
 * angles. The date image changes only when the day of month changes. Subclasses choose the layout,
 * stub id and date drawable pattern through three overridable getters.
 */
package org.pelsaro.tcravenwear;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.wearable.view.WatchViewStub;
import android.widget.ImageView;

import java.util.Calendar;

public class WearActivity extends Activity {
    protected ImageView hourHand;
    protected ImageView minuteHand;
    protected ImageView secondHand;
    protected ImageView smallHourHand;
    protected ImageView smallMinuteHand;
    protected ImageView smallSecondHand;
    protected ImageView dateNumber;


    /**
     * 125 ms times 8 updates makes one second, so second-hand positions fall on eighths of a
     * second.
     */
    private final int UPDATE_MILLISECONDS = 125;
    private final int UPDATES_PER_SECOND = 8;

    /**
     * Starts at 0, which no day of month matches, so the first update always sets the date image.
     */
    protected int previousDayOfMonth = 0;


    protected int getLayout() {
        return R.layout.activity_wear;
    }

    protected int getStubId() {
        return R.id.watch_view_stub;
    }

    protected String getDateResNameTemplate() {
        return "black_date_%02d";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        WatchViewStub stub = findViewById(getStubId());
        // The hand fields stay null until inflation finishes, and updateHands skips its work until
        // then, so the first draw happens here.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                hourHand = stub.findViewById(R.id.hour_hand);
                minuteHand = stub.findViewById(R.id.minute_hand);
                secondHand = stub.findViewById(R.id.second_hand);
                smallHourHand = stub.findViewById(R.id.small_hour_hand);
                smallMinuteHand = stub.findViewById(R.id.small_minute_hand);
                smallSecondHand = stub.findViewById(R.id.small_second_hand);
                dateNumber = stub.findViewById(R.id.date_number);
                updateHands();
            }
        });
    }

    private Handler handler = new Handler();
    private final Runnable ticker = new Runnable() {

        @Override
        public void run() {
            updateHands();

            // Schedule the next tick on the next multiple of the update interval.
            long now = SystemClock.uptimeMillis();
            // Rounds up to the next 125 ms boundary. At 1010 the next tick is at 1125, and at
            // exactly 1000 it is also 1125, never the current time.
            long next = now + (UPDATE_MILLISECONDS - now % UPDATE_MILLISECONDS);
            handler.postAtTime(ticker, next);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Calling run directly draws at once and starts the self-rescheduling chain that onPause
        // cancels.
        ticker.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(ticker);
    }

    private class Angles {
        public float hours;
        public float minutes;
        public float seconds;

        public Angles(float hours, float minutes, float seconds) {
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }
    }

    private Angles getAnglesFromCalendar(Calendar calendar) {
        int hours = calendar.get(Calendar.HOUR_OF_DAY) % 12;
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        int milliseconds = calendar.get(Calendar.MILLISECOND);

        float secondsExact = seconds + ((float)milliseconds / 1000);
        // Snaps to eighths of a second: 12.43 s becomes round(99.44) = 99, then 99 / 8 = 12.375 s.
        secondsExact = ((float) Math.round(secondsExact * UPDATES_PER_SECOND)) / UPDATES_PER_SECOND;
        float minutesExact = minutes + ((float) seconds / 60);
        float hoursExact = hours + ((float) minutes / 60);

        // The -90 is necessary, as 0 points up.
        float secondsAngle = (secondsExact * 6) - 90;
        float minutesAngle = (minutesExact * 6) - 90;
        // Each hour is 30 degrees: at 3:30, 3.5 * 30 - 90 = 15 degrees.
        float hoursAngle = (hoursExact * 30) - 90;

        return new Angles(hoursAngle, minutesAngle, secondsAngle);
    }

    private void updateHands() {
        if (hourHand != null) {
            Calendar largeCalendar = Calendar.getInstance();
            int thisDayOfMonth = largeCalendar.get(Calendar.DAY_OF_MONTH);


            Angles mainAngles = getAnglesFromCalendar(largeCalendar);

            // The small dial shows this time shifted by 7 hours 20 seconds, and Calendar carries
            // the change into minutes, hours and days.
            largeCalendar.add(Calendar.HOUR, 7);
            largeCalendar.add(Calendar.SECOND, 20);

            Angles smallAngles = getAnglesFromCalendar(largeCalendar);


            hourHand.setRotation(mainAngles.hours);
            minuteHand.setRotation(mainAngles.minutes);
            secondHand.setRotation(mainAngles.seconds);

            smallHourHand.setRotation(smallAngles.hours);
            smallMinuteHand.setRotation(smallAngles.minutes);
            smallSecondHand.setRotation(smallAngles.seconds);


            // The drawable is reloaded only when the day changes; for example, day 5 fills the
            // template with 05.
            if (thisDayOfMonth != previousDayOfMonth) {
                String dateResName = String.format(getDateResNameTemplate(), thisDayOfMonth);
                int dateResId = getResources().getIdentifier(dateResName, "drawable", getPackageName());
                dateNumber.setImageResource(dateResId);
            }

            previousDayOfMonth = thisDayOfMonth;
        }
    }

}
