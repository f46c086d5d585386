/*
 * Tests the user-defined field settings. switchOf walks the view tree to find the switch in the
 * row labelled with a field name. The tests turn off one field or use Hide all, then check the
 * ticket details and the other module's settings.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class UDFSettingsFragmentTest extends OfflineAppTest {

    /** The switch of the visible row that shows the text. */
    private static Switch switchOf(View v, String text) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            Switch own = null;
            boolean hasText = false;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // The last Switch among this group's children is kept as the row's own switch.
                own = c instanceof Switch ? (Switch) c : own;
                // Switch is itself a TextView, so it is excluded here; otherwise its own text
                // could count as the row label.
                hasText |= c instanceof TextView && !(c instanceof Switch) && text.contentEquals(((TextView) c).getText());
                // Only shown children are searched, so hidden rows are skipped. A match deeper in
                // the tree returns at once, so the innermost row holding the text wins.
                Switch inner = c.isShown() ? switchOf(c, text) : null;
                if (inner != null) {
                    return inner;
                }
            }
            // A group returns its switch only if it directly holds both the label and a switch.
            // For example, a row with a TextView "Weather" and a Switch returns that Switch, while
            // a list around it finds nothing at its own level.
            return hasText ? own : null;
        }
        return null;
    }

    @Test
    public void aHiddenFieldIsLeftOutOfTheTicketDetails() {
        MainActivity main = logOn();
        openSetting(main, "User-defined field settings");
        clickText(main, "Ticket details");
        settle();
        switchOf(main.getWindow().getDecorView(), "Visit note").performClick();
        // With one field hidden, the screen offers Show all.
        assertTrue(screenText(main).contains("Show all"));
        clickText(main, "Done");
        back(main, 2);
        clickText(main, "Printer jams on every page");
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Customer rating") && screen.contains("Next visit") && !screen.contains("Visit note"));
    }

    @Test
    public void hideAllHidesTheFieldsOfThatModuleOnly() {
        MainActivity main = logOn();
        openSetting(main, "User-defined field settings");
        clickText(main, "Ticket details");
        settle();
        clickText(main, "Hide all");
        clickText(main, "Done");
        clickText(main, "Ticket details");
        settle();
        // After reopening, both switches are off, so Done saved the Hide all choice.
        assertFalse(switchOf(main.getWindow().getDecorView(), "Weather").isChecked() || switchOf(main.getWindow().getDecorView(), "Next visit").isChecked());
        main.onBackPressed();
        settle();
        clickText(main, "Sales orders");
        settle();
        // Sales orders still offers Hide all and its field is still on, so Hide all changed only
        // the ticket-detail fields.
        assertTrue(screenText(main).contains("Hide all") && switchOf(main.getWindow().getDecorView(), "Sales channel").isChecked());
    }
}
