package b1.mobile.mbo.analytics;

import app.mobile.dao.access.DataAccess;
import b1.mobile.dao.analytics.CrystalReportDAO;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

/**
 * This class is used to get params from API
 */

public class CrystalReport extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "name")
    public String name;

    @BaseApi.ApiMeta(name = "code")
    public String code;

    @BaseApi.ApiMeta(name = "description")
    String description;

    @BaseApi.ApiMeta(name = "result")
    String result;

    @BaseApi.ApiMeta(name = "resultSet")
    public ArrayList<CrystalReportParam> mParamList = new ArrayList<>();

    private boolean bError;

    public CrystalReport() {
    }

    /**
     * create a new object with the same code, description, result and name, without parameters
     */
    public CrystalReport copy() {
        // The copy gets a new, empty mParamList, so it carries no parameters and hasParameters()
        // on it returns false.
        CrystalReport crystalReport = new CrystalReport();
        crystalReport.code = code;
        crystalReport.description = description;
        crystalReport.result = result;
        crystalReport.name = name;
        return crystalReport;
    }

    @Override
    public String getAdditonCondition() {
        // This is the filter for the read, so code must be set before get(); for example, code
        // "RDR1" gives "DocCode=RDR1".
        return "DocCode=" + code;
    }

    @Override
    public boolean isCRObject() {
        return true;
    }

    /**
     * Turns the raw API strings into typed fields. type and valueRangeKind must be non-null, and
     * initialValues and defaultValues must be non-null lists. This runs again on every
     * getParamList() call; it keeps any mValueFrom already entered but rebuilds mValidValues each
     * time.
     */
    private void init(ArrayList<CrystalReportParam> params) {
        for (CrystalReportParam param : params) {
            param.setType(param.type);
            param.setValueRangeKind(param.valueRangeKind);
            param.setOptional(param.isOptionalPrompt);
            param.setInitialValue();
            param.setValidValues();
        }
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return CrystalReportDAO.class;
    }

    /**
     * get the name of report
     ***/
    public String getName() {
        // The displayed report name comes from description, not from the name field.
        return description;
    }

    /**
     * get all the param list of this crystal report
     ***/
    public ArrayList<CrystalReportParam> getParamList() {
        // Runs init first, so callers always see mType, mValueRangeKind and mIsRequired derived
        // from the deserialized strings.
        init(mParamList);
        return mParamList;
    }

    /**
     * get the values of this crystal report
     ***/
    public String getResult() {
        return result;
    }


    /**
     * return true if the report has parameters
     ***/
    public boolean hasParameters() {
        return mParamList.size() > 0;
    }

    /**
     * return true if the report is in error state
     ***/
    public boolean isError() {
        return bError;
    }

    /**
     * prepare only the dockey and objectid parameters, used for the layout of a document
     ***/
    public SerializedCrystalReportParamList prepareLayoutParam() {
        SerializedCrystalReportParamList params = new SerializedCrystalReportParamList();
        params.code = code;
        params.mCollection.clear();
        for (CrystalReportParam param : mParamList) {
            // The match is a case-insensitive substring test, so any name containing "DocKey" or
            // "ObjectId" is sent. All other parameters are left out.
            if (param.mName.toLowerCase().contains("dockey") || param.mName.toLowerCase().contains("objectid")) {
                params.mCollection.add(param.prepareSerializedParam());
            }
        }
        return params;
    }

    /**
     * prepare all parameters that user input and then serialize for requesting data from server
     ***/
    public SerializedCrystalReportParamList prepareSerializedParam() {
        SerializedCrystalReportParamList params = new SerializedCrystalReportParamList();
        params.code = code;
        params.mCollection.clear();
        for (CrystalReportParam param : mParamList) {
            params.mCollection.add(param.prepareSerializedParam());
        }
        return params;
    }
}
