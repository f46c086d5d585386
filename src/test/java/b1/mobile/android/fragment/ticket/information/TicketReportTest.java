/*
 * Covers the report of a closed ticket and the PDF built from it. openReport logs on, switches the
 * list filter to closed tickets, and opens the toner ticket and its report. clickMenu finds an
 * action-bar item by content description with a recursive walk of the view tree, then drains the
 * main looper after the click. The tests check the report text and the signature download. They
 * also check that generating a report opens a PDF viewer and uploads the file as a new attachment
 * line, and that a refused company choice shows a toast and uploads nothing.
 */
package b1.mobile.android.fragment.ticket.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

/** Jobs 38 and 39: the report of a closed ticket, and its PDF generated and attached. */
@Config(qualifiers = "w480dp-h2400dp")
public class TicketReportTest extends AppTest {

    /** Opens the report of the closed ticket "Replace toner" from the ticket list. */
    public static MainActivity openReport() {
        MainActivity main = logOn();
        clickText(main, "Status: Open");
        click(main, "statusClosed");
        click(main, "confirm");
        clickText(main, "Replace toner");
        settle();
        clickText(main, "Report");
        settle();
        return main;
    }

    /** Taps the action-bar item whose title (content description) is given. */
    public static void clickMenu(MainActivity main, String title) {
        // The search starts at the window's decor view, so items outside the fragment's layout are
        // found too.
        View item = find(main.getWindow().getDecorView(), title);
        assertTrue("no menu item " + title, item != null && item.performClick());
        // Idling the main looper runs the work posted by the click before the caller reads the
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View v, String title) {
        // String.valueOf turns a missing description into the text "null", so views without one
        // are still compared safely as text.
        if (title.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        // Depth-first search in child order, so the first match found is returned.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), title);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void closedTicketShowsItsReportWithTheSignature() {
        MainActivity main = openReport();
        String report = screenText(main);
        assertTrue(report, report.contains("This ticket has been closed.") && report.contains("Toner replaced, test page OK")
                && report.contains("Replaced the toner cartridge.") && report.contains("40 Minutes"));
        // The signature image is fetched by its file name through DownloadAttachment.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/DownloadAttachment")
                && r.query().contains("$filename='ServiceCall109Sig.png'")));
        ImageView signature = view(main, "signature");
        // The width must match the image the test server returns for the signature, which shows
        // the downloaded bytes were decoded into the view.
        assertEquals(24, ((BitmapDrawable) signature.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void generatedPdfReportIsOpenedAndAttached() {
        // External storage is reported as mounted before the report is generated; the error test
        // does the same.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openReport();
        clickMenu(main, "More");
        click(main, "generate_report");
        settle();
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(1, server.getRequests().stream().filter(r -> r.path().endsWith("/UploadAttachment")).count());
        assertEquals("application/pdf", open.getType());
        // The new file is added as the second line of the third attachment entry.
        JSONArray lines = server.getData().optJSONArray("Attachments").optJSONObject(2).optJSONArray("Attachments2_Lines");
        assertEquals(2, lines.length());
        assertTrue(lines.optJSONObject(1).optString("FileName").startsWith("ServiceCall109Report"));
        // The content is Base64. Decoding it as ISO-8859-1 keeps each byte as one char, so the PDF
        // header and its text can be searched. PDF string syntax escapes parentheses with
        // backslashes, hence the escaped "ID 9".
        String pdf = new String(Base64.getDecoder().decode(lines.optJSONObject(1).optString("Content")), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Service call 109 \\(ID 9\\): Replace toner"));
    }

    @Test
    public void pdfReportRefusedForTheCompanyShowsAnError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openReport();
        // the report server answers the company choice with 403
        server.getData().optJSONArray("Users").optJSONObject(0).put("Companies", new JSONArray());
        // With the user's company list emptied, the ChooseCompany step fails. A toast appears and
        // no upload follows.
        clickMenu(main, "More");
        click(main, "generate_report");
        settle();
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/IMCC/ChooseCompany")));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests().stream().noneMatch(r -> r.path().endsWith("/UploadAttachment")));
    }
}
