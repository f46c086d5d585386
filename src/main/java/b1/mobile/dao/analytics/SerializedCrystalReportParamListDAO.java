/*
 * Fetches a serialized report parameter list. get keeps a typed reference to the list object, and
 * callSuccess stores the raw response string in it before the inherited success handling runs.
 */
package b1.mobile.dao.analytics;

import android.util.Log;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.util.StringUtils;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SerializedCrystalReportParamListDAO extends DataAccessObject {
    SerializedCrystalReportParamList serializedCrystalReportParamList;

    @Override
    public void get(BaseBusinessObject businessObject,
                    DataAccessListener listener) {
        if (SerializedCrystalReportParamList.class.isInstance(businessObject)) {
            this.serializedCrystalReportParamList = (SerializedCrystalReportParamList) businessObject;
        }
        super.get(businessObject, listener);
    }

    @Override
    public void callSuccess(String param) {
        // A non-empty response replaces the stored result; an empty one leaves the previous value
        // in place.
        Log.e("data", param);
        if (!StringUtils.isEmpty(param)) {
            serializedCrystalReportParamList.setResult(param);
        }
        super.callSuccess(param);
    }
}
