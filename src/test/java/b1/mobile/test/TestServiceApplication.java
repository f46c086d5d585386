package b1.mobile.test;

import app.mobile.android.ServiceApplication;

/**
 * ServiceApplication as the tests' host creates it (robolectric.properties). Robolectric calls onTerminate after
 * every test, which a device never does; the app's onTerminate ends the process, so here it does nothing.
 */
public class TestServiceApplication extends ServiceApplication {
    @Override
    public void onTerminate() {
    }
}
