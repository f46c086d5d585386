package b1.mobile.mbo.service;

import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;

/**
 * The ticket report PDF, rendered from the service call report layout with the parameters the
 * report screen adds (ServiceCallId, Line).
 */
public class ServiceMobilePDFData extends SerializedCrystalReportParamList {
    public static final String SERVICE_CALL_REPORT_CODE = "SCL1";

    public ServiceMobilePDFData() {
        code = SERVICE_CALL_REPORT_CODE;
    }
}
