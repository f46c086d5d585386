package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertTrue;

import org.robolectric.annotation.Config;

import java.time.LocalDate;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;
import stub.server.MobileServiceStub.Recorded;

/** Steps of the settings and offline tests (a tall screen, so that lists show all their rows). */
@Config(qualifiers = "h4000dp")
public abstract class OfflineAppTest extends AppTest {

    /** Settings (action bar), then the row with that text. */
    protected static void openSetting(MainActivity main, String row) {
        click(main, "actionbar_settings");
        settle();
        clickText(main, row);
        settle();
    }

    /** Offline settings: Edit the download range, choose one, Download (confirmed when on the mobile network). */
    protected static void download(MainActivity main, String range) {
        click(main, "expandlick");
        clickText(main, range);
        clickText(main, "Download");
        if (screenText(main).contains("You are on a mobile network.")) {
            clickText(main, "OK");
        }
        settle();
    }

    /** Settings, Offline settings, a week downloaded, then back on the ticket list. */
    protected static void downloadWeek(MainActivity main) {
        openSetting(main, "Offline settings");
        download(main, "1 week");
        clickText(main, "OK");
        back(main, 3);
    }

    /** In the open ticket, Visit note: Edit, the text, Done, OK. */
    protected static void editVisitNote(MainActivity main, String text) {
        tapText(main, "Visit note");
        type(main, "textEditValue", text);
        clickText(main, "Done");
        clickText(main, "OK");
        settle();
    }

    protected static void back(MainActivity main, int times) {
        for (int i = 0; i < times; i++) {
            main.onBackPressed();
            settle();
        }
    }

    protected static String day(int plus) {
        return LocalDate.now().plusDays(plus).toString();
    }

    /** The last request the server got on that path. */
    protected static Recorded request(String path) {
        Recorded found = null;
        for (Recorded r : server.getRequests()) {
            if (r.path().equals("/mobileservice/" + path)) {
                found = r;
            }
        }
        assertTrue("no request " + path, found != null);
        return found;
    }

    protected static boolean requested(String path) {
        return server.getRequests().stream().anyMatch(r -> r.path().equals("/mobileservice/" + path));
    }
}
