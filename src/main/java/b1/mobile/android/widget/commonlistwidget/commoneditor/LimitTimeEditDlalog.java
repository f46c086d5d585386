/*
 * Date-time editor that also bounds the date picker by a second field of the same object, the
 * limit field, within offset days. For the field named startTime the range runs from offset days
 * before the limit up to the limit; for endTime it runs from the limit up to offset days after it.
 * Fields with other names get no bounds.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;

import app.mobile.android.IDataChangeListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class LimitTimeEditDlalog extends DateTimeEditDialog {
    private Field limitField;
    private  int offset;
    public LimitTimeEditDlalog(String title, CancellableDataAccess instance, Field field, Field limitField,
                               int offset, IDataChangeListener listener, int mode) {
        super(title, instance, field, listener, mode);
        this.limitField = limitField;
        this.offset = offset;
    }


    @Override
    protected void buildContent(AlertDialog.Builder builder) {
        // Must run first, since it creates the datePicker that the bounds are set on.
        super.buildContent(builder);
        Object value = null;
        try {
            value = ReflectUtils.getFieldValue(dataAccess, limitField);
        }catch(IllegalAccessException e){
            Logger.warn(e.getMessage());
        }
        // The limit is parsed with the same formatter as the edited field; an empty or unparsable
        // value is logged and leaves the picker unbounded.
        String dateStr = value != null ? value.toString() : "";

        if (field.getName().equals("startTime")) {
            try {
                Date date = formatter.parse(dateStr);
                datePicker.setMaxDate(date.getTime());
                // With the limit on day 10 and offset 7, the earliest selectable day is day 3.
                Date maxDate = DateUtils.addToDate(date,  Calendar.DAY_OF_MONTH, -offset);
                datePicker.setMinDate(maxDate.getTime());
            } catch (ParseException e) {
                Logger.error(e,e.getMessage());
            }
        }
        if (field.getName().equals("endTime")) {
            try {
                Date date = formatter.parse(dateStr);

                datePicker.setMinDate(date.getTime());

                Date maxDate = DateUtils.addToDate(date, Calendar.DAY_OF_MONTH, offset);
                datePicker.setMaxDate(maxDate.getTime());
            } catch (ParseException e) {
                Logger.error(e,e.getMessage());
            }
        }
    }
}
