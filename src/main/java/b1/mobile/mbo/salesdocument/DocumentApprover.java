/*
 * Document object that carries user-defined field metadata under the API name "UserDefinedFields"
 * and sets its object type from the sales document it is set up for.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.udf.UserFieldsMD;

import java.util.List;

public class DocumentApprover extends BaseOtherDocument {

    public List<UserFieldsMD> getUdfs() {
        return udfs;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        return udfs;
    }

    /**
     * Both getter and setter pairs read and write this one list.
     */
    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Checks run in this order. Quotations and orders get fixed codes, and drafts pass on their
     * own docObjectCode. For any other document type, objType is left unchanged.
     */
    protected void setObjType(BaseSalesDocument doc) {
        // object type codes of quotations and orders
        if (doc instanceof SalesQuotation) {
            objType = "23";
        }
        else if (doc instanceof SalesOrder) {
            objType = "17";
        }
        else if (doc instanceof Draft) {
            objType = ((Draft) doc).docObjectCode;
        }
    }

    public void setUdfs(List<UserFieldsMD> fields) {
        udfs = fields;
    }

    @Override
    public void setUserFieldsMD(List<UserFieldsMD> fields) {
        udfs = fields;
    }
}
