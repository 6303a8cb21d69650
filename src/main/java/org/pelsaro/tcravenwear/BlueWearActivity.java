/*
 * Supplies WearActivity with a different layout, stub id and date drawable name pattern; all clock
 * behaviour stays inherited.
 */
package org.pelsaro.tcravenwear;

public class BlueWearActivity extends WearActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_wear_blue;
    }

    @Override
    protected int getStubId() {
        return R.id.watch_view_stub_blue;
    }

    @Override
    protected String getDateResNameTemplate() {
        return "blue_date_%02d";
    }
}
