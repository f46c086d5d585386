/*
 * Result of a write operation: the operation type, the affected business object, a result code,
 * error text and a key; it names no read data access class.
 */
package b1.mobile.mbo;

import b1.mobile.dao.DataWriteObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class DataWriteResult extends BaseBusinessObject
{
    public DataWriteObject.DataWriteOperatorType opType;

    public BaseBusinessObject mbo;

    public String mResultCode;

    public String ErrorMessage;
    public String ErrorTitle;

    public String key;

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass()
    {
        return null;
    }

    /**
     * Success when the result code is empty per StringUtils.isEmpty or exactly "0"; any other
     * code, for example "-1", counts as failure.
     */
    public boolean isSuccessful()
    {
        return StringUtils.isEmpty(this.mResultCode) || "0".equals(this.mResultCode);
    }

    public void setResultCode(String rc)
    {
        this.mResultCode = rc;
    }
}
