/*
 * Holds the document numbering series for one document type, read through the inherited get call
 * that loadData triggers. Its DocumentTypeParams object, mapped under the ApiMeta name
 * DocumentTypeParams, carries the Document and DocumentSubType values that pick which type's
 * series are read. The lookup helpers scan the collection by the IsDefault flag or by series code,
 * and return null or an empty string when nothing matches. getInstance lazily builds one shared
 * instance seeded with a blank series.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import app.mobile.mbo.access.DataLoadable;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.dao.access.DataAccessListener;

public class DocumentSeriesList extends BaseBusinessObjectList<Series> implements DataLoadable {
    @BaseApi.ApiMeta(name = "DocumentTypeParams")
    public DocumentTypeParams Params;
    private static DocumentSeriesList mInstance;
    private boolean isDataLoaded;

    /**
     * Creates the shared list on the first call and seeds it with a series whose code and name are
     * empty. getSeriesByCode can never return that blank row, because an empty code returns null
     * before the scan.
     */
    public static DocumentSeriesList getInstance() {
        if (mInstance == null) {
            mInstance = new DocumentSeriesList();
            Series s = new Series();
            s.code = "";
            s.name = "";
            mInstance.add(s);
        }
        return mInstance;
    }

    public DocumentSeriesList() {
        Params = new DocumentTypeParams();
        isDataLoaded = false;
    }

    public Object getData() {
        return mCollection;
    }

    /**
     * Get series whose IsDefault value is "tYES".
     */
    public Series getDefaultSeries() {
        Series result = null;
        for (Series s : mCollection) {
            // The null check skips series that have no IsDefault value, and the first series
            // flagged "tYES" wins even when several are flagged.
            if (s.isDefault != null && s.isDefault.equals("tYES")) {
                result = s;
                break;
            }
        }
        return result;
    }

    /**
     * Get name of default series
     */
    public String getDefaultSeriesName() {
        // Gives an empty string rather than null when no series is flagged default, so callers can
        // show the result directly.
        return (getDefaultSeries() == null) ? "" : getDefaultSeries().name;
    }

    public Series getSeriesByCode(String seriesCode) {
        if (TextUtils.isEmpty(seriesCode)) {
            return null;
        }

        // Returns the first series whose code equals the argument. A null or empty code returns
        // null before any series is compared.
        for (int i = 0; i < this.size(); i++) {
            Series series = this.get(i);
            if (series.code.equals(seriesCode)) {
                return series;
            }
        }
        return null;
    }

    public String getSeriesNameByCode(String seriesCode) {
        if (TextUtils.isEmpty(seriesCode)) {
            return "";
        }

        // Uses the same match as getSeriesByCode but yields the name, and gives an empty string
        // for a blank or unknown code, as when a draft's code is missing from the list.
        for (int i = 0; i < this.size(); i++) {
            Series series = this.get(i);
            if (series.code.equals(seriesCode)) {
                return series.name;
            }
        }
        return "";
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener listener) {
        get(listener);
    }
}
