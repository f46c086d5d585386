/*
 * Checks the two default editors that MBOFieldListItems builds for fields of a SalesOrder. A date
 * field gets a dialog fragment with its time picker hidden, and its confirm button writes the
 * picked day back as a yyyy-MM-dd string. A text field gets an inline row whose input takes
 * decimal numbers and writes each change straight into the field. Both editors report to one
 * shared list, so the date edit's value is the first entry and the number edit's is the last.
 */
package b1.mobile.android.widget.commonlistwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.test.AppTest;
import b1.service.mobile.android.R;

public class MBOFieldListItemsTest extends AppTest {

    @Test
    public void aDateRowOpensADateOnlyDialogAndANumberRowTakesDecimalsBothWritingTheField() {
        // A bare, fully set-up host activity gives the dialog a fragment manager to be shown with.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> changes = new ArrayList<>();
        SalesOrder order = new SalesOrder();
        order.docDueDate = "2026-03-01";
        MBOFieldListItem dateRow = MBOFieldListItems.createMBOFieldItemWithDefaultEditor("Due", order, "docDueDate",
                (data, source) -> changes.add(data));
        // The date row creates its editor through the fragment creator, and the editor is cast to
        // a DialogFragment so the test can show it itself.
        DialogFragment dialog = (DialogFragment) dateRow.getFragmentCreator().getFragment();
        dialog.show(host.getSupportFragmentManager(), null);
        // show() commits the fragment transaction asynchronously, so the dialog only exists after
        // the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        // The editor is date-only: the layout's time picker is present but GONE.
        assertEquals(View.GONE, shown.findViewById(R.id.timePicker).getVisibility());
        ((DatePicker) shown.findViewById(R.id.datePicker)).updateDate(2026, Calendar.MARCH, 15);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the field is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-03-15", order.docDueDate);
        // The listener is given the picked Date, not the string that was written into the field.
        assertTrue(changes.get(0) instanceof Date);

        MBOFieldEditListItem numberRow = MBOFieldListItems.createMBOFieldEditItemWithDefaults("Ref", order, "numAtCard",
                (data, source) -> changes.add(data), new Fragment());
        View row = numberRow.getLayoutView();
        numberRow.prepareView(row);
        EditText input = row.findViewById(R.id.textEditValue);
        // Class number plus the decimal flag, so the keyboard allows a fraction such as 12.5.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, input.getInputType());
        input.setText("12.5");
        // No confirm step: setting the text alone has already updated the field.
        assertEquals("12.5", order.numAtCard);
        // For this row the listener receives the edited object itself rather than the new value.
        assertEquals(order, changes.get(changes.size() - 1));
    }
}
