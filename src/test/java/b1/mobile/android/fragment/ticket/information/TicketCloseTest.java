/*
 * Walks the closing flow of a ticket: choose sales orders to apply, preview them, then sign or
 * press Done. It then checks the closed state saved on the server. scheduling finds the first
 * scheduling of a call by its ID, and confirm presses the positive button of the latest dialog.
 * The signing test builds SignatureActivity itself from the intent the app started, and hands its
 * result back to the main activity.
 */
package b1.mobile.android.fragment.ticket.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.activity.SignatureActivity;
import b1.mobile.test.AppTest;

/** Job 37: apply sales orders, preview, sign or Done; the ticket is closed and saved. */
@Config(qualifiers = "w480dp-h2400dp")
public class TicketCloseTest extends AppTest {

    /**
     * Searches ServiceCalls by ServiceCallID rather than by position, and returns null when no
     * call matches.
     */
    static JSONObject scheduling(long callId) {
        for (int i = 0; i < server.getData().optJSONArray("ServiceCalls").length(); i++) {
            JSONObject call = server.getData().optJSONArray("ServiceCalls").optJSONObject(i);
            if (call.optLong("ServiceCallID") == callId) return call.optJSONArray("ServiceCallSchedulings").optJSONObject(0);
        }
        return null;
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void appliedOrdersAreSignedAndTheTicketIsClosed() throws Exception {
        MainActivity main = logOn();
        clickText(main, "Printer jams on every page");
        settle();
        clickText(main, "Next");
        settle();
        // Check all selects every order, and the tap on order 502 then clears it. That leaves only
        // order 501 and its total in the preview.
        click(main, "view_check_all");
        clickText(main, "Sales order 502");
        clickText(main, "Next");
        settle();
        String preview = screenText(main);
        assertTrue(preview, preview.contains("Sales order 501") && !preview.contains("Sales order 502")
                && preview.contains("302.40 USD") && !preview.contains("432.00 USD"));
        clickText(main, "Sign");
        Intent sign = shadowOf(main).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the signature pad is
        // built from that intent here.
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, sign).setup().get();
        click(pad, "textDone");
        // Done on an empty pad is refused with a prompt to sign.
        assertTrue(screenText(pad).contains("Please sign first."));
        View drawing = view(pad, "drawView");
        // One stroke of down, move and up events draws on the pad, so that the next Done is
        // accepted.
        long t = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 80, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 80, 0));
        click(pad, "textDone");
        confirm();
        waitUntil(pad::isFinishing);
        // The pad's result is delivered to the main activity as the answer to the sign request,
        // which completes the close.
        shadowOf(main).receiveResult(sign, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        settle();
        assertTrue(screenText(main).contains("This ticket has been closed."));
        JSONObject saved = scheduling(1);
        assertEquals("tYES", saved.optString("IsClosed"));
        // SalesOrders reads 1 after a single order was applied. The signature name and the stored
        // attachment both carry the ServiceCall101Sig prefix.
        assertEquals("1", saved.optString("SalesOrders"));
        assertTrue(saved.optString("SignatureName").startsWith("ServiceCall101Sig"));
        assertTrue(server.getData().optJSONArray("Attachments").optJSONObject(0).toString().contains("ServiceCall101Sig"));
    }

    @Test
    public void withoutSignatureOrOrdersDoneClosesTheTicket() throws Exception {
        // EnableSignature is switched off in the basic data before logon, so Done on the summary
        // closes the ticket without a signature step.
        startServer().getData().optJSONArray("ServiceBasicData").optJSONObject(0).put("EnableSignature", "tNO");
        MainActivity main = logOn();
        clickText(main, "Toner smears");
        settle();
        clickText(main, "Next");
        settle();
        assertTrue(screenText(main).contains("Ticket summary"));
        clickText(main, "Done");
        settle();
        String report = screenText(main);
        assertTrue(report, report.contains("This ticket has been closed.") && report.contains("Toner smears"));
        assertEquals("tYES", scheduling(2).optString("IsClosed"));
    }
}
