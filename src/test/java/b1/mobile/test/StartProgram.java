package b1.mobile.test;

import org.junit.Test;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;

/**
 * The program's start as the README gives it (not a test: surefire runs it only when named): the server stand-in
 * with the sample data, the launcher under Robolectric, and what the screens show on the way to the ticket list.
 * User and password: -Duser=... -Dpassword=... (default manager / manager1).
 */
public class StartProgram extends AppTest {

    @Test
    public void run() {
        LogonActivity logon = launch();
        System.out.println("== Server stand-in: " + server.getBaseAddress() + ":" + server.getPort());
        System.out.println("== Logon screen (first run: licence and settings)\n" + screenText(logon));
        MainActivity main = logOn(System.getProperty("user", "manager"), System.getProperty("password", "manager1"));
        System.out.println("== Main screen\n" + screenText(main));
    }
}
