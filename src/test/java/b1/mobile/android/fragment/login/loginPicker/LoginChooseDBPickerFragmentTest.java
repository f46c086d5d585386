/*
 * Checks the company wheel on the logon screen. Opening it sends a login-information request for
 * the typed user. A swipe moves the wheel's selection, and the chosen company is then shown and
 * used in the logon request.
 */
package b1.mobile.android.fragment.login.loginPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.test.AppTest;
import b1.mobile.view.WheelPicker;

public class LoginChooseDBPickerFragmentTest extends AppTest {

    @Test
    public void wheelOffersTheUsersCompaniesAndTheChosenOneIsUsedForTheLogon() {
        LogonActivity activity = launch();
        acceptEula(activity);
        saveServerSettings(activity);
        type(activity, "userNameEditText", "manager");
        click(activity, "chooseDBEditText");
        waitUntil(() -> view(activity, "picker") != null);
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/mobileservice/LoginInformation")
                && r.body().contains("manager")));
        WheelPicker wheel = view(activity, "picker");
        // A synthetic gesture with one shared down time: press at y 500, drag to y 0 after 50 ms,
        // release 10 ms later; the wheel must then sit on item 1.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 0, 0));
        assertEquals(1, wheel.getCurrentItemPosition());
        click(activity, "saveButton");
        // Saving the wheel puts the chosen company's label into the company field.
        assertTrue(screenText(activity).contains("OEC Computers Germany (SBODEMODE)"));
        type(activity, "pwdEditText", "manager1");
        click(activity, "logonButton");
        waitUntil(() -> server.getRequests().stream().anyMatch(r -> r.path().endsWith("/LogonBySBOUser")));
        // The logon request uses the database of the company picked on the wheel.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/LogonBySBOUser")
                && r.body().contains("\"CompanyDB\":\"SBODEMODE\"")));
    }
}
