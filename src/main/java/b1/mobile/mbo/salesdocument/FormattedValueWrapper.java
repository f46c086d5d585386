/*
 * Pairs a raw Value with its FormattedValue display text. getReadDataAccessClass returns null, so
 * the two fields are set only through the setters or the ApiMeta mapping.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class FormattedValueWrapper extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "Value")
    public String Value;
    @BaseApi.ApiMeta(name = "FormattedValue")
    public String FormattedValue;

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Copies both fields from another wrapper. A null argument throws a NullPointerException.
     */
    public void setValue(FormattedValueWrapper v) {
        this.Value = v.Value;
        this.FormattedValue = v.FormattedValue;
    }

    /**
     * Puts the same text in both fields, so the display text equals the raw value.
     */
    public void setValue(String value) {
        Value = value;
        FormattedValue = value;
    }
}
