package b1.mobile.mbo.analytics;

import androidx.fragment.app.Fragment;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.businesspartner.BPListFragmentChoiceMode;
import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds a parameter of a report
 */
public class CrystalReportParam extends BaseBusinessObject implements IDataChangeListener {
    /**
     * This is the fragment argument key. Its value, VALUE_FROM or VALUE_TO, tells onDataChanged
     * which end of a range a picked item fills.
     */
    public static final String TAG = "Report Param";
    public static final String VALUE_FROM = "Value From";
    public static final String VALUE_TO = "Value To";

    public boolean mIsHidden;
    public boolean mIsRequired;

    @BaseApi.ApiMeta(name = "allowCustomCurrentValues")
    public boolean mAllowCustomCurrentValues;

    @BaseApi.ApiMeta(name = "allowMultiValue")
    public boolean mAllowMultipleValue;

    /**
     * Set only by setValueRangeKind, and mType only by setType. Both stay null until
     * CrystalReport.init has run.
     */
    public ValueRangeKind mValueRangeKind;

    @BaseApi.ApiMeta(name = "description")
    public String mDescription;

    @BaseApi.ApiMeta(name = "name")
    public String mName;

    public ValueType mType;
    public String mValueFrom = "";
    public String mValueTo = "";
    public List<String> mValueList = new ArrayList<>();

    @BaseApi.ApiMeta(name = "type")
    public String type;

    @BaseApi.ApiMeta(name = "isOptionalPrompt")
    public boolean isOptionalPrompt;

    @BaseApi.ApiMeta(name = "initialValues")
    public ArrayList<String> initialValues;

    @BaseApi.ApiMeta(name = "defaultValues")
    public ArrayList<String> defaultValues;

    @BaseApi.ApiMeta(name = "valueRangeKind")
    public String valueRangeKind;

    @BaseApi.ApiMeta(name = "values")
    public ArrayList<String> mValidValues = new ArrayList<>();

    private IDataChangeListener listener;

    public static enum ValueType {
        StringType,
        DoubleType,
        DECIMAL,
        BooleanType,
        DateType,         // xsd:date and xsd:dateTime
        TimeType,
    }

    public static enum ValueRangeKind {
        Discrete,
        Range
    }

    public CrystalReportParam() {

    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * get type of param
     ***/
    protected String getTypeString() {
        // mType must be non-null here. setType leaves it unset for an unrecognised type string,
        // and switching on null throws NullPointerException. Date and time values are both sent as
        // xsd:dateTime.
        switch (mType) {
            case StringType:
                return "xsd:string";
            case DoubleType:
                return "xsd:double";
            case DECIMAL:
                return "xsd:decimal";
            case DateType:
            case TimeType:
                return "xsd:dateTime";
            case BooleanType:
                return "xsd:bool";
            default:
                return "xsd:string";
        }
    }

    /**
     * if all required parameters are filled by user
     ***/
    public boolean isRequiredMeet() {
        // regardless of what kind of param it is, if the parameter is hidden, return true
        if (mIsHidden) {
            // A hidden parameter always counts as met.
            return true;
        }
        // if the parameter is required, check if user has filled this param
        if (mIsRequired) {
            // A required range needs both ends, a required multi-value parameter needs at least
            // one list entry, and anything else needs mValueFrom. An optional parameter fails only
            // when it is a single-value range with exactly one end filled.
            if (mValueRangeKind == ValueRangeKind.Range) {
                return !mValueFrom.isEmpty() && !mValueTo.isEmpty();
            } else if (mAllowMultipleValue) {
                return mValueList.size() > 0;
            } else {
                return !mValueFrom.isEmpty();
            }
        } else {
            // if the parameter is not required AND user input nothing, return true
            // if user input some value, but in range type and the range is not meeting the need, then return false
            return mAllowMultipleValue || mValueRangeKind != ValueRangeKind.Range || (mValueFrom.isEmpty() && mValueTo.isEmpty()) || (!mValueFrom.isEmpty() && !mValueTo.isEmpty());
        }
    }

    /**
     * notify the change of data to parent view
     ***/
    public void notifyDataChange() {
        // setListener must have been called first. The data argument is null, so receivers get
        // only the source.
        listener.onDataChanged(null, this);
    }

    /**
     * update the values from the selected data
     ***/
    @Override
    public void onDataChanged(Object data, Object source) {
        // The picked values are joined into mValueFrom, so ["A","B"] gives "A,B". They also
        // replace the contents of mValueList.
        if (data instanceof ArrayList) {
            StringBuilder sb = new StringBuilder();
            mValueList.clear();
            for (String value : (ArrayList<String>) data) {
                sb.append(value);
                sb.append(",");
                mValueList.add(value);
                listener.onDataChanged(null, this);
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            mValueFrom = sb.toString();
        } else if (data instanceof Inventory) {
            if (source instanceof Fragment) {
                Fragment fragment = (Fragment) source;
                // A missing tag or VALUE_FROM fills mValueFrom, and any other tag fills mValueTo.
                // A source that is not a Fragment changes nothing.
                String tag = fragment.getArguments() != null ? fragment.getArguments().getString(TAG) : null;
                if (tag == null || tag.equals(VALUE_FROM)) {
                    mValueFrom = ((Inventory) data).getItemCode();
                } else {
                    mValueTo = ((Inventory) data).getItemCode();
                }
            }
        } else if (data instanceof BusinessPartner) {
            // The source must be a BPListFragmentChoiceMode, or the cast throws
            // ClassCastException. Here only an explicit VALUE_TO fills mValueTo. The tag is read
            // only while the fragment is attached to an activity.
            BPListFragmentChoiceMode fragment = (BPListFragmentChoiceMode) source;
            String tag = (fragment.getActivity() != null && fragment.getArguments() != null) ? fragment.getArguments().getString(TAG) : null;
            if (tag != null && tag.equals(VALUE_TO)) {
                mValueTo = ((BusinessPartner) data).getCardCode();
            } else {
                mValueFrom = ((BusinessPartner) data).getCardCode();
            }
        }
        // Runs for every data type, including ones none of the branches above handle.
        listener.onDataChanged(null, this);
    }

    /**
     * prepare serialized param for the request
     ***/
    public SerializedCrystalReportParam prepareSerializedParam() {
        SerializedCrystalReportParam param = null;
        if (!mIsHidden && mValueRangeKind == ValueRangeKind.Discrete && mValueList.size() > 0) {
            for (String v : mValueList) {
                param = new SerializedCrystalReportParam(this);
            }
        } else {
            param = new SerializedCrystalReportParam(this);
        }
        return param;
    }

    /**
     * if no value is given, take the last of the initial values
     ***/
    public void setInitialValue() {
        // Fills mValueFrom only when it is empty, so user input survives repeated init. The loop
        // leaves the last initial value, so ["a","b"] gives "b".
        if (StringUtils.isEmpty(mValueFrom)) {
            for (String i : initialValues) {
                i = formatDateToString(i);
                mValueFrom = i;
            }
        }
    }


    public void setListener(IDataChangeListener listener) {
        this.listener = listener;
    }

    protected void setOptional(boolean value) {
        // The server flags optional prompts, so required is the inverse.
        mIsRequired = !value;
    }

    /**
     * initial value type of the param
     ***/
    public void setType(String inputType) {
        // inputType must be non-null. An unmatched string leaves mType unchanged. "currency" maps
        // to DoubleType.
        if (inputType.equals("xsd:string")) {
            mType = ValueType.StringType;
        } else if (inputType.equals("currency")) {
            mType = ValueType.DoubleType;
        } else if (inputType.equals("xsd:boolean")) {
            mType = ValueType.BooleanType;
        } else if (inputType.equals("xsd:date") || inputType.equals("xsd:dateTime")) {
            mType = ValueType.DateType;
        } else if (inputType.equals("xsd:time")) {
            mType = ValueType.TimeType;
        } else if (inputType.equals("xsd:decimal")) {
            mType = ValueType.DECIMAL;
        }
    }

    /**
     * initial valid values of the param
     ***/
    public void setValidValues() {
        // Replaces whatever the API sent under "values" with the formatted defaultValues.
        ArrayList<String> validValues = new ArrayList<>();
        String sfValues;
        for (String v : defaultValues) {
            sfValues = formatDateToString(v);
            validValues.add(sfValues);
        }
        mValidValues = validValues;
    }

    /**
     * intial value range of the param
     ***/
    protected void setValueRangeKind(String range) {
        // Only the exact string "Range" gives Range; any other non-null string, including "",
        // gives Discrete.
        if (range.equals("Range")) {
            mValueRangeKind = ValueRangeKind.Range;
        } else {
            mValueRangeKind = ValueRangeKind.Discrete;
        }
    }

    /**
     * Note: this method is used to format the date that gets from crystal report
     *
     * @param : dateSet:  the source date will be formatted
     **/
    private String formatDateToString(String dateSet) {
        // For example, "Date(2014, 5, 20)" gives "2014-5-20": the text between the parentheses,
        // spaces removed, first three comma parts joined by "-". On an exception it returns
        // whatever was built before the failing step.
        String formattedDate = dateSet.trim();
        if (dateSet.contains("(")) {
            try {
                formattedDate = dateSet.substring(dateSet.indexOf("(") + 1, dateSet.lastIndexOf(")"));
                formattedDate = formattedDate.replaceAll(" ", "");
                String[] strings = formattedDate.split(",");
                formattedDate = strings[0] + "-" + strings[1] + "-" + strings[2];// formattedDate:2014-5-20
            } catch (Exception localException) {
            }
        }
        return formattedDate;
    }
}
