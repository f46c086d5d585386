package b1.mobile.mbo.udf;

import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.Logger;
import app.mobile.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * The user-defined fields of one object being edited, or those of table tableName fetched from
 * the server. Serialized as one property per field (BusinessObjectSerializer).
 */
public class UserFieldsMDList extends BaseBusinessObjectList<UserFieldsMD> {
    public String tableName;

    /**
     * A list of clones of mbo's fields (UserFieldsHelper.cloneUserFields), so edits stay off mbo
     * until they are set back.
     */
    public static UserFieldsMDList getClonedUDFValueFromMBO(BaseBusinessObject mbo) {
        UserFieldsMDList result = new UserFieldsMDList();
        result.tableName = mbo.getTableName();
        UserFieldsHelper.cloneUserFields(result.mCollection, mbo.getUserFieldsMD());
        return result;
    }

    /**
     * Writes the list's fields into the public field "udfs" of mbo, as UDFMetaDataList does; a
     * null list gives an empty one. False when mbo has no such field.
     */
    public static boolean setBackUDFValue(BaseBusinessObject mbo, UserFieldsMDList value) {
        try {
            Field f = mbo.getClass().getField("udfs");
            f.set(mbo, value == null ? new ArrayList<UserFieldsMD>() : value.mCollection);
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
            return false;
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
            return false;
        }
        return true;
    }

    public static boolean setBackClonedUDFValue(BaseBusinessObject mbo, UserFieldsMDList value) {
        return setBackUDFValue(mbo, value);
    }

    /**
     * Images and links are left out, as in UDFMetaDataList; the rest are sorted and indexed.
     */
    @Override
    public void deserializeFromJSON(Object value) throws JSONException {
        super.deserializeFromJSON(value);
        for (int i = mCollection.size() - 1; i >= 0; i--) {
            if (mCollection.get(i).isImage() || mCollection.get(i).isLink()) {
                mCollection.remove(i);
            }
        }
        UserFieldsHelper.initUserFields(mCollection, this);
    }

    /**
     * Normalizes each value to the form the server takes (UserFieldsHelper.normalizeValue).
     */
    public void formatFieldsValueOnSave() {
        for (UserFieldsMD field : mCollection) {
            UserFieldsHelper.normalizeValue(field);
        }
    }

    public void formatDateFieldsValueToReadable() {
        for (UserFieldsMD field : mCollection) {
            UserFieldsHelper.formatDateValue(field);
        }
    }

    /**
     * Fields fetched for a new object start with their default value; a valid-values field also
     * gets the description of that value.
     */
    public void initialFieldValues() {
        for (UserFieldsMD field : mCollection) {
            if (StringUtils.isEmpty(field.value)) {
                field.value = field.defaultValue;
            }
            if (UserFieldsHelper.hasValidValues(field)) {
                for (ValidValuesMD validValue : field.validValuesMD) {
                    if (validValue.Value != null && validValue.Value.equals(field.value)) {
                        field.valueDescription = validValue.Description;
                    }
                }
            }
        }
    }

    /**
     * True when every mandatory field has a value.
     */
    public boolean isAllFieldValueValid() {
        for (UserFieldsMD field : mCollection) {
            if (!UserFieldsHelper.isMandatoryValueFilled(field)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getFilterCause() {
        return String.format("TableName eq '%s'", tableName);
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public String getTableName() {
        return tableName;
    }
}
