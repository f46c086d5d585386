/*
 * Checks where a text or number edit dialog stores its confirmed value, depending on the field it
 * is given. A list field labelled "Remarks" ends up in one element's remarks, a priority stores a
 * code for the chosen localized label, and a plain field is assigned directly. A number dialog
 * parses grouped input into a Double. Each save notifies the shared listener once, with the edited
 * object as data and the dialog as source.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.mobile.android.IDataChangeListener;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.test.AppTest;
import b1.service.mobile.android.R;

public class CommonEditDialogTest extends AppTest {

    @Test
    public void saveWritesThroughTheLabelledSetterElseTheAccessorElseTheFieldAndNotifies() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object[]> changes = new ArrayList<>();
        // Records each data/source pair so that the final save can be checked for both parts.
        IDataChangeListener listener = (data, source) -> changes.add(new Object[] {data, source});
        SalesOrder order = new SalesOrder();
        order.approvalRequests = new ArrayList<>(Arrays.asList(new ApprovalRequest(), new ApprovalRequest()));
        // With two requests in the list, the entered text lands in the second request's remarks.
        enter(host, EditDialogFactory.createTextDialog("Remarks", order, SalesOrder.class.getField("approvalRequests"), listener, null), "Urgent");
        assertEquals("Urgent", order.approvalRequests.get(1).remarks);

        Activity activity = new Activity();
        enter(host, EditDialogFactory.createTextDialog("Priority", activity, Activity.class.getField("priority"), listener, null),
                host.getString(R.string.PRIORITY_HIGH));
        assertEquals("pr_High", activity.priority);

        enter(host, EditDialogFactory.createTextDialog("Ref", order, SalesOrder.class.getField("numAtCard"), listener, null), "PO-7");
        assertEquals("PO-7", order.numAtCard);
        TextEditDialog total = EditDialogFactory.createNumberDialog("Total", order, SalesOrder.class.getField("docTotal"), listener, null);
        // The grouping comma is accepted: "1,234.5" is stored as 1234.5.
        enter(host, total, "1,234.5");
        assertEquals(Double.valueOf(1234.5), order.docTotal);
        // One notification for each of the four saves.
        assertEquals(4, changes.size());
        assertSame(order, changes.get(3)[0]);
        assertSame(total, changes.get(3)[1]);
    }

    /**
     * Shows the dialog, idles so that it is actually created, types into its value field,
     * confirms, then idles again so the save and the notification run.
     */
    private static void enter(FragmentActivity host, TextEditDialog dialog, String text) {
        dialog.show(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        ((EditText) shown.findViewById(R.id.textEditValue)).setText(text);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
