/*
 * Builds the fixed list of choices for a date-range picker. Each choice pairs a label, made of a
 * count and a localized unit, with a string code. The six preset ranges take codes "1" to "6" in
 * list order, and the custom-range entry comes last with code "0".
 */
package b1.mobile.businesslogic.choices;

import b1.mobile.mbo.settings.TextValueParam;
import b1.mobile.mbo.settings.TextValueParamList;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

public class DateRangeOptions {
    public static TextValueParamList createDateRangeOptions() {
        TextValueParamList dateRangeOptions = new TextValueParamList();
        // The code is the value the caller reads back, and the label is only for display, so "1 "
        // plus the localized DAY string maps to "1".
        TextValueParam oneDay = new TextValueParam("1 " + ResourceUtil.getStringById(R.string.DAY), "1");
        dateRangeOptions.add(oneDay);

        TextValueParam threeDays = new TextValueParam("3 " + ResourceUtil.getStringById(R.string.DAYS), "2");
        dateRangeOptions.add(threeDays);

        TextValueParam oneWeek = new TextValueParam("1 " + ResourceUtil.getStringById(R.string.WEEK), "3");
        dateRangeOptions.add(oneWeek);

        TextValueParam twoWeeks = new TextValueParam("2 " + ResourceUtil.getStringById(R.string.WEEKS), "4");
        dateRangeOptions.add(twoWeeks);

        TextValueParam oneMonth = new TextValueParam("1 " + ResourceUtil.getStringById(R.string.MONTH), "5");
        dateRangeOptions.add(oneMonth);

        TextValueParam threeMonths = new TextValueParam("3 " + ResourceUtil.getStringById(R.string.MONTHS), "6");
        dateRangeOptions.add(threeMonths);

        // This entry has no count prefix, and its code "0" is out of sequence with the others,
        // which marks it apart from the presets.
        TextValueParam dateRange = new TextValueParam(ResourceUtil.getStringById(R.string.DATE_RANGE), "0");
        dateRangeOptions.add(dateRange);

        return dateRangeOptions;
    }
}
