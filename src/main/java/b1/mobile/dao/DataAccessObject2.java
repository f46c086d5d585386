package b1.mobile.dao;

import app.mobile.util.AppPreferences;
import app.mobile.util.Logger;

// add counter
public class DataAccessObject2 extends DataAccessObject {

    AppPreferences settings = AppPreferences.getInstance();

    /**
     * The success callback goes through only when countDown is exactly 0; starting from 1, that is
     * the first success. Failures do not count down, and a failure before any success still gets
     * its post callback.
     */
    private int countDown = 1;

    @Override
    public void callSuccess(String response) {
        countDown--;

        Logger.info("countDown: %d", countDown);

        super.callSuccess(response);
    }

    @Override
    protected void notifyListenerSuccess() {
        Logger.info("countDown: %d", countDown);

        if (countDown == 0) {
            super.notifyListenerSuccess();
        }
    }

    @Override
    public void onPostExecute() {
        Logger.info("countDown: %d", countDown);

        if (countDown >= 0) {
            super.onPostExecute();
        }
    }

    @Override
    protected void performDataAccess() {
        super.performDataAccess();
    }
}
