/*
 * An approval template reference with remarks that can be duplicated through clone.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

public class ApprovalRequest extends BaseBusinessObject implements Cloneable
{
    @BaseApi.ApiMeta(name = "ApprovalTemplatesID")
    public String approvalTemplatesID;

    @BaseApi.ApiMeta(name = "ApprovalTemplatesName")
    public String approvalTemplatesName;

    @BaseApi.ApiMeta(name = "Remarks")
    public String remarks;

    @BaseApi.ApiMeta(name = "ActiveForUpdate")
    public String activeForUpdate;

    /**
     * Makes a shallow field-by-field copy through super.clone, so the copy shares the same four
     * String references. If cloning throws, the error is logged and null is returned, so callers
     * must handle a null result.
     */
    @Override
    public ApprovalRequest clone()
    {
        ApprovalRequest other = null;
        try
        {
            other = (ApprovalRequest) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            Logger.error(e, e.getMessage());
        }

        return other;
    }
}
