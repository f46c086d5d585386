/*
 * Loads a CrystalReport through the inherited get and keeps a typed reference, so the outcome can
 * be judged by the report's own error flag. A success reported for a report marked as an error
 * becomes a failure with a localized message. mFileDownloadListener relays a download's callbacks
 * into this DAO's own, although downloadPDF does nothing here.
 */
package b1.mobile.dao.analytics;

import b1.service.mobile.android.R;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.http.callback.ResponseCallback;
import app.mobile.util.ResourceUtil;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.analytics.CrystalReport;
import b1.mobile.mbo.base.BaseBusinessObject;

public class CrystalReportDAO extends DataAccessObject {
    CrystalReport mCrystalReport;
    /**
     * Success goes straight to notifyListenerSuccess rather than callSuccess, so the response text
     * is never processed.
     */
    ResponseCallback mFileDownloadListener = new ResponseCallback() {

        @Override
        public void callSuccess(String param) {
            CrystalReportDAO.this.notifyListenerSuccess();
        }

        @Override
        public void callFailed(Throwable e) {
            CrystalReportDAO.this.callFailed(e);
        }

        @Override
        public void onPreExecute() {
            CrystalReportDAO.this.onPreExecute();
        }

        @Override
        public void onPostExecute() {
            CrystalReportDAO.this.onPostExecute();
        }
    };

    @Override
    public void get(BaseBusinessObject businessObject,
                    DataAccessListener listener) {
        if (CrystalReport.class.isInstance(businessObject)) {
            mCrystalReport = (CrystalReport) businessObject;
        }
        super.get(businessObject, listener);
    }

    protected void downloadPDF() {
    }

    @Override
    protected void notifyListenerSuccess() {
        // A report can come back with its error flag set even when the request itself succeeded;
        // that case is turned into a failure.
        if (mCrystalReport != null && mCrystalReport.isError()) {
            super.notifyListenerFailed(new Error(ResourceUtil.getStringById(R.string.REPORT_FAILED_LOAD)));
        } else {
            super.notifyListenerSuccess();
        }

    }

    @Override
    public void onPostExecute() {
        // Post-execute is skipped when no CrystalReport was passed to get, which leaves
        // mCrystalReport null.
        if (mCrystalReport != null) {
            super.onPostExecute();
        }
    }
}
