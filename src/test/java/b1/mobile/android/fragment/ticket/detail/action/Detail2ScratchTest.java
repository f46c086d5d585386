package b1.mobile.android.fragment.ticket.detail.action;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

public class Detail2ScratchTest extends AppTest {
    @Test
    public void explore() {
        MainActivity main = logOn();
        clickText(main, "Printer jams on every page");
        settle();
        System.out.println("DETAIL>>\n" + screenText(main));
        click(main, "floatingActionButton");
        System.out.println("MENU>>\n" + screenText(main));
    }
}
