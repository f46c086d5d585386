package b1.mobile.mbo.analytics;

import android.util.Base64;

import app.mobile.dao.access.DataAccess;
import b1.mobile.dao.analytics.SerializedCrystalReportParamListDAO;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.FileUtils;
import app.mobile.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to create request body which will be used in SLD.
 */
public class SerializedCrystalReportParamList extends BaseBusinessObject {

    /**
     * Order matters: serializeBody gives element i of the layout array mCollection.get(i).value.
     */
    @BaseApi.ApiMeta(name = "values")
    public ArrayList<SerializedCrystalReportParam> mCollection = new ArrayList<SerializedCrystalReportParam>();
    public String code;

    public byte[] rawData;
    String result;

    public SerializedCrystalReportParamList() {

    }

    static final String HELP_DOC_NAME = "B1_MobileApp_Guide.pdf";

    /**
     * set JSONArray in "values" Json part
     *
     * @param object JSONObject
     * @param i      position
     */
    private void setValue(JSONObject object, int i) {
        try {
            // An index past the end of mCollection throws IndexOutOfBoundsException, which this
            // catch does not cover. The layout array must not be longer than mCollection.
            object.put("value", mCollection.get(i).value);
        } catch (JSONException e) {
            Logger.error(e, e.getMessage());
        }
    }

    @Override
    public String getAdditonCondition() {
        return "DocCode=" + code;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return SerializedCrystalReportParamListDAO.class;
    }

    @Override
    public boolean isCRObject() {
        return true;
    }

    /**
     * get result from CR list
     *
     * @return result - byte array string
     */
    public String getResult() {
        return result;
    }

    /**
     * check if the report is ready to open after it's been called from server.
     */
    public boolean isReadyToOpen() {
        // True only after setResult has decoded a non-empty payload.
        return rawData != null && rawData.length > 0;
    }

    /**
     * return true if the result is a link and the data has not been downloaded yet
     */
    public boolean requireDownload() {
        // True only for an "http"-prefixed result while rawData is still null.
        return result != null && result.startsWith("http", 0) && rawData == null;
    }


    /**
     * save the raw data as a pdf file and open it
     */
    public void saveAndOpen() {
        saveAndOpen("pdf");
    }

    public void saveAndOpen(String fileName) {
        FileUtils.saveToExternalFiles(rawData, fileName, "pdf");
    }

    /**
     * serialize layout or body from crystal report
     *
     * @param layout or body json string
     * @return layout or body json array string
     */
    public String serializeBody(String layout) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(layout);
            for (int i = 0; i < jsonArray.length(); i++) {
                setValue(jsonArray.getJSONObject(i), i);
            }
        } catch (JSONException e) {
            Logger.error(e, e.getMessage());
        }
        return jsonArray.toString();
    }

    /**
     * set result from CR list - byte array string
     *
     * @param result byte array string
     */
    public void setResult(String result) {
        this.result = result;
        // result is either an "http" link or Base64 text. Android's Base64.decode throws
        // IllegalArgumentException on bad padding.
        if (result != null && result.startsWith("http", 0)) {
            this.rawData = null;
            return;
        }
        this.rawData = Base64.decode(result, Base64.DEFAULT);
    }
}
