/*
 * A document built for approval that keeps its user-defined field list behind two pairs of
 * accessors and can be seeded from a sales document.
 */
package b1.mobile.mbo.salesdocument;

import b1.service.mobile.android.R;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;

import java.util.List;

public class ApprovalDocument extends BaseOtherDocument
{
    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    private boolean bCopyFrom = false;

    public ApprovalDocument()
    {
        objType = getDocumentType();
    }

    /**
     * After the superclass copy, all three dates become today and series is emptied. objType is
     * then fixed to "17", and the comment names the source document number. Setting bCopyFrom
     * makes isCopyFromDoc report true.
     */
    public void copyFromQuotation(BaseSalesDocument quote)
    {
        super.copyFromDocument(quote);
        String currentDate = DateUtils.formatToday();
        docDate = currentDate;
        docDueDate = currentDate;
        taxDate = currentDate;
        series = "";
        objType = "17";
        comments = ResourceUtil.getStringById(R.string.BASED_ON_QUOTATION) + " " + quote.getDocNum();
        bCopyFrom = true;
    }

    /**
     * getUdfs/setUdfs and getUserFieldsMD/setUserFieldsMD share the one udfs field, so each pair
     * sees the other's changes.
     */
    public List<UserFieldsMD> getUdfs()
    {
        return udfs;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD()
    {
        return udfs;
    }

    @Override
    public boolean isCopyFromDoc()
    {
        return bCopyFrom;
    }

    public void setUdfs(List<UserFieldsMD> udfs)
    {
        this.udfs = udfs;
    }

    @Override
    public void setUserFieldsMD(List<UserFieldsMD> list)
    {
        this.udfs = list;
    }

}
