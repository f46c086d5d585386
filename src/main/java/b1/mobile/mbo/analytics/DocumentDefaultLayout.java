/*
 * Loads a sales document's default print layout and, when that layout is a crystal report, fetches
 * the report and saves its output as a PDF. The constructor picks a report code from the
 * document's class and doc type, and get() starts the layout request with this object as its own
 * listener. onDataAccessSuccess then runs as a three-step chain. The layout result creates a
 * CrystalReport with the layout code and requests it. The report result fills the document key,
 * the object id and, for invoices, an extra parameter, then requests the serialized report data.
 * That final result is saved as a PDF file. When a fragment is set, it gets indicator, menu and
 * error updates along the way.
 */
package b1.mobile.mbo.analytics;

import android.text.TextUtils;
import android.widget.Toast;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import app.mobile.android.fragment.DataAccessListFragment2;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.ResourceUtil;
import app.mobile.mbo.access.CancellableDataAccess;

import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * This class is used to load the default layout of a document and open it as a crystal report
 */
public class DocumentDefaultLayout extends BaseBusinessObject implements DataAccessListener {
    /**
     * Optional UI host; every use is null-checked, so the chain also runs without it, but then
     * there is no indicator, no menu refresh and no saved file.
     */
    private DataAccessListFragment2 fragment;
    public BaseSalesDocument salesDocument;

    /**
     * Codes come in pairs per document kind: the "1" code is used for service documents and the
     * "2" code for every other doc type.
     */
    public static final String QUT1 = "QUT1";
    public static final String QUT2 = "QUT2";
    public static final String RDR1 = "RDR1";
    public static final String RDR2 = "RDR2";
    public static final String INV1 = "INV1";
    public static final String INV2 = "INV2";
    public static final String DLN1 = "DLN1";
    public static final String DLN2 = "DLN2";
    /**
     * Only a layout whose category equals this value is opened as a crystal report; any other
     * category ends the chain with a toast.
     */
    public static final String CATEGORY_CR = "rlcCrystal";

    @BaseApi.ApiMeta(name = "UserID")
    public Long userId;

    @BaseApi.ApiMeta(name = "LayoutCode")
    public String layoutCode;

    @BaseApi.ApiMeta(name = "CardCode")
    public String cardCode;

    @BaseApi.ApiMeta(name = "ReportCode")
    public String reportCode;

    @BaseApi.ApiMeta(name = "Category")

    public String category;

    /**
     * salesDocument must be assigned before getReportCode runs, because that method reads the
     * document's class and doc type.
     */
    public DocumentDefaultLayout(BaseSalesDocument salesDocument, DataAccessListFragment2 fragment) {
        this.salesDocument = salesDocument;
        cardCode = salesDocument.getCardCode();
        userId = UserList.getInstance().getCurrentUserKey();
        reportCode = getReportCode();
        this.fragment = fragment;
    }

    /**
     * Any document that is not an order, quotation or delivery is named as an invoice; this name
     * starts the saved PDF's file name.
     */
    private String getPDFName() {
        if (salesDocument instanceof SalesOrder) {
            return ResourceUtil.getStringById(R.string.SALES_ORDER);
        } else if (salesDocument instanceof SalesQuotation) {
            return ResourceUtil.getStringById(R.string.SALES_QUOTATION);
        } else if (salesDocument instanceof Delivery) {
            return ResourceUtil.getStringById(R.string.DELIVERY_13);
        } else {
            return ResourceUtil.getStringById(R.string.INVOICE);
        }
    }

    /**
     * Example: a SalesOrder with doc type "dDocument_Service" gives RDR1, and any other doc type
     * gives RDR2. Classes outside the first three branches fall into the invoice codes.
     */
    private String getReportCode() {
        if (salesDocument instanceof SalesOrder) {
            return salesDocument.getDocType().equals("dDocument_Service") ? RDR1 : RDR2;
        } else if (salesDocument instanceof SalesQuotation) {
            return salesDocument.getDocType().equals("dDocument_Service") ? QUT1 : QUT2;
        } else if (salesDocument instanceof Delivery) {
            return salesDocument.getDocType().equals("dDocument_Service") ? DLN1 : DLN2;
        } else {
            return salesDocument.getDocType().equals("dDocument_Service") ? INV1 : INV2;
        }
    }

    /**
     * The passed listener is ignored. This object registers itself so that it receives every step
     * of the chain and can forward the results to the fragment.
     */
    @Override
    public void get(DataAccessListener dataAccessListener) {
        super.get(this);
        if (fragment != null) {
            fragment.showIndicator(true);
        }
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable throwable) {
        if (fragment != null) {
            fragment.invalidateOptionsMenu();
            fragment.showIndicator(false);
            // The cause is wrapped in a VolleyError that carries the report-failed message, so the
            // fragment shows a report-specific error.
            VolleyError volleyError = new VolleyError(ResourceUtil.getStringById(R.string.REPORT_FAILED_LOAD), throwable);
            fragment.onDataAccessFailed(dataAccess, volleyError);
        }
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        // get report layout
        if (dataAccess instanceof DocumentDefaultLayout) {
            // only a crystal report layout can be opened
            if (!TextUtils.isEmpty(category) && category.equals(CATEGORY_CR)) {
                // A fresh report is requested with only its code set; its response comes back to
                // this method through the CrystalReport branch.
                CrystalReport crystalReport = new CrystalReport();
                crystalReport.code = ((DocumentDefaultLayout) dataAccess).layoutCode;
                crystalReport.get(this);
            } else {
                // For a non-crystal layout the chain stops here. The fragment is updated as it is
                // after success, and the toast tells the user that only crystal report layouts are
                // supported.
                if (fragment != null) {
                    fragment.invalidateOptionsMenu();
                    fragment.onDataAccessSuccess(dataAccess);
                    fragment.showIndicator(false);
                }
                Toast.makeText(AppContext.getApplication(), ResourceUtil.getStringById(R.string.DOCUMENT_CR_LAYOUT_ONLY), Toast.LENGTH_LONG).show();
            }
        }
        // get report param
        else if (dataAccess instanceof CrystalReport) {
            // initial document parameters
            CrystalReport crystalReport = (CrystalReport) dataAccess;
            // getParamList first sets up each parameter's type, range kind, required flag, initial
            // value and valid values, so the values assigned below overwrite any initial value.
            ArrayList<CrystalReportParam> paramList = crystalReport.getParamList();
            CrystalReportParam extParam = null;
            // Names are matched case-insensitively by substring, so "DocKey@" matches too. The
            // extparam value "N" is set only for invoices.
            for (CrystalReportParam param : paramList) {
                if (param.mName.toLowerCase().contains("dockey")) {
                    param.mValueFrom = salesDocument.getDocEntry().toString();
                } else if (param.mName.toLowerCase().contains("objectid")) {
                    param.mValueFrom = salesDocument.getDocumentType();
                } else if (param.mName.toLowerCase().contains("extparam") && salesDocument instanceof Invoice) {
                    param.mValueFrom = "N";
                    extParam = param;
                }
            }
            // prepare data
            SerializedCrystalReportParamList params = crystalReport.prepareLayoutParam();
            // prepareLayoutParam keeps only the dockey and objectid parameters, so the extparam,
            // when present, has to be appended separately.
            if (extParam != null) {
                params.mCollection.add(extParam.prepareSerializedParam());
            }
            // get report data
            params.get(DocumentDefaultLayout.this);
        }
        // serialized
        else if (dataAccess instanceof SerializedCrystalReportParamList) {
            // The PDF is saved only when a fragment is set. Its file name joins the document name
            // and number, for example "Invoice 1234".
            if (fragment != null) {
                fragment.invalidateOptionsMenu();
                fragment.onDataAccessSuccess(dataAccess);
                fragment.showIndicator(false);

                SerializedCrystalReportParamList serializedCrystalReportParamList = (SerializedCrystalReportParamList) dataAccess;
                // setResult leaves rawData null when the result is an http link, so in that case
                // nothing is saved here.
                if (serializedCrystalReportParamList.isReadyToOpen()) {
                    serializedCrystalReportParamList.saveAndOpen(String.format("%s %s", getPDFName(), salesDocument.getDocNum()));
                }
            }
        }
    }

    /**
     * These hooks are empty because the indicator is shown in get and hidden in the result
     * callbacks.
     */
    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onPostDataAccess(CancellableDataAccess dataAccess) {

    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPreDataAccess(CancellableDataAccess dataAccess) {

    }
}
