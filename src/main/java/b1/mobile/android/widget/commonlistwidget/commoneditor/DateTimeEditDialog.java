/*
 * Edits a date, time or date-and-time field with platform pickers. mode picks the format and which
 * pickers are shown: 2 is time only, 1 is date only and 0 shows both, with the short date-time
 * format also used for any other value. initInput parses the field's current value into calendar,
 * buildContent seeds the pickers from calendar, and their listeners write changes back to it. The
 * displayed value is calendar formatted again. On save the formatted string goes through the base
 * class, but the listener receives the calendar's Date rather than the data object.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeEditDialog extends CommonEditDialog {
    protected DatePicker datePicker = null;
    protected SimpleDateFormat formatter = null;
    private TimePicker timePicker = null;

    /**
     * Starts at the current moment and keeps that value when the field cannot be parsed.
     */
    private Calendar calendar = Calendar.getInstance();
    private int mode = 0;


    public DateTimeEditDialog(String title, CancellableDataAccess instance, Field field, IDataChangeListener listener, int mode) {
        super( title, instance, field, listener);
        this.mode = mode;
        formatter = mode == 2 ? DateUtils.timeFormat : mode == 1 ? DateUtils.dateFormat : DateUtils.dateTimeShortFormat;
    }

    /**
     * The day, month, year, hour, minute and AM/PM spinners are internal views of the platform
     * pickers, so their ids are looked up by name in the system resources.
     */
    private void setupPickers(View root) {
        Resources system = Resources.getSystem();
        int dayId = system.getIdentifier("day", "id", "android");
        int monthId = system.getIdentifier("month", "id", "android");
        int yearId = system.getIdentifier("year", "id", "android");
        NumberPicker dayPicker = (NumberPicker) root.findViewById(dayId);
        NumberPicker monthPicker = (NumberPicker) root.findViewById(monthId);
        NumberPicker yearPicker = (NumberPicker) root.findViewById(yearId);
        styleNumberPicker(dayPicker);
        styleNumberPicker(monthPicker);
        styleNumberPicker(yearPicker);

        int hourId = system.getIdentifier("hour", "id", "android");
        int minuteId = system.getIdentifier("minute", "id", "android");
        int am_pm_id = system.getIdentifier("amPm", "id", "android");
        NumberPicker hourPicker = (NumberPicker) root.findViewById(hourId);
        NumberPicker minutePicker = (NumberPicker) root.findViewById(minuteId);
        NumberPicker amPmPicker = (NumberPicker) root.findViewById(am_pm_id);
        styleNumberPicker(hourPicker);
        styleNumberPicker(minutePicker);
        styleNumberPicker(amPmPicker);
    }

    private void styleNumberPicker(NumberPicker picker) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                // NumberPicker's divider drawable is private, so it is replaced through reflection
                // with the scheme's primary color; if the field is absent or inaccessible the
                // failure is only logged.
                Field mSelectorWheelPaintField = picker.getClass().getDeclaredField("mSelectionDivider");
                mSelectorWheelPaintField.setAccessible(true);
                mSelectorWheelPaintField.set(picker, new ColorDrawable(
                        ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getPrimaryColor())));
                picker.invalidate();
            } catch (NoSuchFieldException e) {
                Logger.warn("setNumberPickerTxtClr", e);
            } catch (IllegalAccessException e) {
                Logger.warn("setNumberPickerTxtClr", e);
            } catch (IllegalArgumentException e) {
                Logger.warn("setNumberPickerTxtClr", e);
            }
        }
    }
    @Override
    protected Object getValue() {
        return getDisplayedValue();
    }

    @Override
    protected void buildContent(AlertDialog.Builder builder) {
        View datePickerDialogView = getActivity().getLayoutInflater().inflate(R.layout.view_datepicker_dialog,null);
        datePicker = (DatePicker) datePickerDialogView.findViewById(R.id.datePicker);
        if(mode == 0 || mode == 1){
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Only the date changes; the hour and minute already in calendar are
                            // kept.
                            calendar.set(year, monthOfYear, dayOfMonth);

                        }
                    });
        }else{
            datePicker.setVisibility(View.GONE);
        }
        timePicker = (TimePicker) datePickerDialogView.findViewById(R.id.timePicker);
        if( mode == 0 || mode == 2) {
            // The 24-hour view matches the HOUR_OF_DAY value read and written here.
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);

                }
            });
        }else{
            timePicker.setVisibility(View.GONE);
        }
        setupPickers(datePickerDialogView);
        builder.setView(datePickerDialogView);
    }

    @Override
    protected Object getInputValue() {
        // Clearing focus makes a picker commit text typed into it, through the change listeners,
        // before calendar is read.
        datePicker.clearFocus();
        timePicker.clearFocus();
        // The formatters are DateUtils fields that may be shared, and SimpleDateFormat keeps
        // mutable state, so each use locks on the formatter.
        synchronized (formatter){
            return formatter.format(calendar.getTime());
        }

    }

    @Override
    protected void initInput(String originalValue){
        try {
            // A null field value throws here and, like a parse failure, is only logged, leaving
            // calendar at the current time.
            String  dateStr  = this.field.get(dataAccess).toString();
            synchronized (formatter){
                calendar.setTime(formatter.parse(dateStr));
            }
        }catch (Exception e) {
            Logger.error(e,e.getMessage());
        }
    }

    @Override
    public void notifyChanged(){
        // Overridden so the listener receives the picked Date itself instead of the data object.
        listener.onDataChanged(calendar.getTime(), this);
    }

    protected String getDisplayedValue(){
        datePicker.clearFocus();
        timePicker.clearFocus();
        synchronized (formatter){
            return formatter.format(calendar.getTime());
        }
    }
}
