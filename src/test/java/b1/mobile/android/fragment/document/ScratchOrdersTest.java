package b1.mobile.android.fragment.document;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class ScratchOrdersTest extends AppTest {
    @Test
    public void explore() {
        MainActivity main = logOn();
        clickText(main, "Printer jams on every page");
        settle();
        System.out.println("SCREEN1\n" + screenText(main));
        click(main, "floatingActionButton");
        click(main, "order_layout");
        settle();
        System.out.println("SCREEN2\n" + screenText(main));
        server.getRequests().forEach(r -> System.out.println("REQ " + r.method() + " " + r.path() + "?" + r.query()));
    }
}
