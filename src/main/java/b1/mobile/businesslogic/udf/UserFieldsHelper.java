/*
 * Sorts out user-defined field metadata for business objects: it classifies each field's type,
 * maps a table name or object class to a numeric object index, and loads field lists from the DAO.
 * It also tags fields and their valid values with that index. Values move between two forms:
 * normalizeValue strips date dashes and pads numeric time values before storage, and
 * formatDateValue puts the dashes back for display. replaceUserField swaps one field in an
 * object's list by writing a new list into the object's public "udfs" field through reflection.
 */
package b1.mobile.businesslogic.udf;

import android.text.TextUtils;

import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.udf.UDFMetaData;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.StringUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserFieldsHelper {
    /**
     * Object index codes stored on each field as objectIndex and passed to the DAO queries; -1
     * means the table is not recognised.
     */
    public static final Long NONE_OBJECT_TYPE = -1L;
    public static final Long SERVICE_CALL_TYPE = 0L;
    public static final Long SCHEDULING_TYPE = 1L;

    public static final Long ACTIVITY_TYPE = 2L;
    public static final Long OPPORTUNITY_TYPE = 3L;
    public static final Long SALES_QUOTATION_TYPE = 4L;
    public static final Long SALES_ORDER_TYPE = 5L;
    public static final Long BUSINESS_PARTNER_TYPE = 6L;
    public static final Long INVENTORY_TYPE = 7L;
    public static final Long SALES_ORDER_LINE_TYPE = 8L;
    public static final Long SALES_QUOTATION_LINE_TYPE = 9L;
    public static final Long DRAFT_TYPE = 11L;
    public static final Long DRAFT_LINE_TYPE = 12L;
    public static final Long KNOWLEDGE_BASE_SOLUTION_TYPE = 13L;
    public static final Long DELIVERY_TYPE = 14L;
    public static final Long DELIVERY_LINE_TYPE = 15L;

    // field type codes: 0 options, 1 alpha, 2 date, 3 time, 4 numeric, 5 unknown
    public static int getFieldType(UserFieldsMD field) {
        // combo box
        if (hasValidValues(field))
            return 0;

        // Fields that have valid values are classed as options first, so a null type only reaches
        // this check when the field has no value list.
        if (field.type == null)
            return 5;

        if (field.type.equals("db_Alpha")) {
            return 1;
        } else if (field.type.equals("db_Date")) {
            // A date with subtype "st_Time" counts as time (3); any other subtype, or none, counts
            // as date (2).
            if (!TextUtils.isEmpty(field.subType) && field.subType.equals("st_Time"))
                return 3;
            return 2;
        } else if (field.type.equals("db_Numeric")) {
            // Numeric fields also become time (3) when the subtype is "st_Time"; otherwise they
            // are numeric (4).
            if (!TextUtils.isEmpty(field.subType) && field.subType.equals("st_Time"))
                return 3;
            return 4;
        } else if (field.type.equals("db_Float")) {
            return 4;
        } else if (field.type.equals("db_Alpha")) {
            if (!TextUtils.isEmpty(field.subType) && field.subType.equals("st_None"))
                return 1;
        } else if (field.type.equals("db_Memo")) {
            if (!TextUtils.isEmpty(field.subType) && field.subType.equals("st_None"))
                return 1;
        }

        // Any type not matched above falls back to 5.
        return 5;
    }

    private static Long getObjectIndex(BaseBusinessObject baseBusinessObject) {
        String tableName = baseBusinessObject.getTableName();

        return getObjectIndexByTable(tableName);
    }

    /**
     * Matching is exact and case-sensitive; a null tableName throws NullPointerException. For
     * example, "RDR1" gives 8, and any unlisted name gives -1.
     */
    public static Long getObjectIndexByTable(String tableName) {

        if (tableName.equals("OSCL")) {
            return SERVICE_CALL_TYPE;
        } else if (tableName.equals("SCL6")) {
            return SCHEDULING_TYPE;
        } else if (tableName.equals("OCLG")) {
            return ACTIVITY_TYPE;
        } else if (tableName.equals("OOPR")) {
            return OPPORTUNITY_TYPE;
        } else if (tableName.equals("OQUT")) {
            return SALES_QUOTATION_TYPE;
        } else if (tableName.equals("ORDR")) {
            return SALES_ORDER_TYPE;
        } else if (tableName.equals("OCRD")) {
            return BUSINESS_PARTNER_TYPE;
        } else if (tableName.equals("OCPR")) {
            return 10L;
        } else if (tableName.equals("OITM")) {
            return INVENTORY_TYPE;
        } else if (tableName.equals("RDR1")) {
            return SALES_ORDER_LINE_TYPE;
        } else if (tableName.equals("QUT1")) {
            return SALES_QUOTATION_LINE_TYPE;
        } else if (tableName.equals("ODRF")) {
            return DRAFT_TYPE;
        } else if (tableName.equals("DRF1")) {
            return DRAFT_LINE_TYPE;
        } else if (tableName.equals("OSLT")) {
            return KNOWLEDGE_BASE_SOLUTION_TYPE;
        } else if (tableName.equals("ODLN")) {
            return DELIVERY_TYPE;
        } else if (tableName.equals("DLN1")) {
            return DELIVERY_LINE_TYPE;
        } else {
            return NONE_OBJECT_TYPE;
        }
    }

    /**
     * Chooses the DAO query by the runtime class of the object, trying the instanceof checks in
     * order; an object of none of these classes gets a new empty list.
     */
    public static List<UserFieldsMD> loadUserFields(UserFieldsMDDao dao, Long objectKey, BaseBusinessObject baseBusinessObject) {
        List<UserFieldsMD> userFields = new ArrayList<UserFieldsMD>();
        if (baseBusinessObject instanceof Activity) {
            userFields = dao.queryActivityUserFields(ACTIVITY_TYPE, objectKey);
        } else if (baseBusinessObject instanceof BusinessPartner) {
            userFields = dao.queryBusinessPartnerUserFields(BUSINESS_PARTNER_TYPE, objectKey);
        } else if (baseBusinessObject instanceof SalesOrder) {
            userFields = dao.querySalesOrderUserFields(SALES_ORDER_TYPE, objectKey);
        } else if (baseBusinessObject instanceof SalesQuotation) {
            userFields = dao.querySalesQuotationUserFields(SALES_QUOTATION_TYPE, objectKey);
        } else if (baseBusinessObject instanceof Opportunity) {
            userFields = dao.queryOpportunityUserFields(OPPORTUNITY_TYPE, objectKey);
        } else if (baseBusinessObject instanceof Inventory) {
            userFields = dao.queryInventoryUserFields(INVENTORY_TYPE, objectKey);
        } else if (baseBusinessObject instanceof SalesQuotationLine) {
            userFields = dao.querySalesQuotationLineUserFields(SALES_QUOTATION_LINE_TYPE, objectKey);
        } else if (baseBusinessObject instanceof SalesOrderLine) {
            userFields = dao.querySalesOrderLineUserFields(SALES_ORDER_LINE_TYPE, objectKey);
        } else if (baseBusinessObject instanceof ServiceCall) {
            userFields = dao.queryServiceCallUserFields(SERVICE_CALL_TYPE, objectKey);
        } else if (baseBusinessObject instanceof Scheduling) {
            userFields = dao.querySchedulingUserFields(SCHEDULING_TYPE, objectKey);
        } else if (baseBusinessObject instanceof KnowledgeBaseSolution) {
            userFields = dao.queryKnowledgeBaseSolutionUserFields(KNOWLEDGE_BASE_SOLUTION_TYPE, objectKey);
        }

        return userFields;
    }

    /**
     * The index is worked out from the object's table name through getObjectIndexByTable.
     */
    public static void setObjectKeyAndIndex(UserFieldsMD userField, long objectKey, BaseBusinessObject baseBusinessObject) {
        userField.setObjectKey(objectKey);
        userField.setObjectIndex(getObjectIndex(baseBusinessObject));
    }

    /**
     * Sorts the list in place and then stamps the object index on each field and its valid values;
     * a null or empty list is left untouched.
     */
    public static void initUserFields(List<UserFieldsMD> userFields, BaseBusinessObject baseBusinessObject) {
        if (ListUtils.isNotEmpty(userFields)) {
            Collections.sort(userFields, new Comparator<UserFieldsMD>() {
                @Override
                public int compare(UserFieldsMD lhs, UserFieldsMD rhs) {
                    // Sorts ascending by the numeric value of fieldID, so "2" comes before "10".
                    // Every fieldID must parse as an integer, or a NumberFormatException is
                    // thrown.
                    return Integer.valueOf(lhs.fieldID) - Integer.valueOf(rhs.fieldID);
                }
            });

            for (UserFieldsMD udfs : userFields) {
                udfs.objectIndex = getObjectIndex(baseBusinessObject);

                // Fields with no valid values get only the object index.
                if (!ListUtils.isNotEmpty(udfs.validValuesMD))
                    continue;

                int len = udfs.validValuesMD.size();
                for (int i = 0; i < len; i++) {
                    // Each valid value is given its field's name, its position in the list and the
                    // object index.
                    udfs.validValuesMD.get(i).init(udfs.name, i, udfs.objectIndex);
                }
            }
        }
    }

    /**
     * Adds clones to cloneList without clearing it first, and a null or empty source does nothing.
     */
    public static void cloneUserFields(List<UserFieldsMD> cloneList, List<UserFieldsMD> sourceList) {
        if ((sourceList == null) || sourceList.isEmpty())
            return;

        try {
            for (UserFieldsMD data : sourceList) {
                cloneList.add((UserFieldsMD) data.clone());
            }
        } catch (CloneNotSupportedException e) {
            // The first failing clone stops the loop, and clones already added stay in cloneList.
            Logger.warn(e.getMessage());
        }
    }

    /**
     * Builds a new list with the same order, where every field whose fieldID equals udf.fieldID is
     * replaced by udf. A udf whose fieldID matches nothing is not added.
     */
    public static boolean replaceUserField(BaseBusinessObject baseBusinessObject, UserFieldsMD udf) {
        List<UserFieldsMD> userFields = baseBusinessObject.getUserFieldsMD();
        List<UserFieldsMD> newUserFields = new ArrayList<UserFieldsMD>();

        // When the object has no fields, the empty new list is still written back below.
        if (userFields != null && !userFields.isEmpty()) {
            for (UserFieldsMD udfs : userFields) {

                if (udfs.fieldID.equals(udf.fieldID)) {
                    newUserFields.add(udf);
                } else {
                    newUserFields.add(udfs);
                }
            }
        }

        boolean result = false;
        try {
            // getField finds only public fields, so the object's class or a superclass must
            // declare a public "udfs" field; otherwise the result is false.
            Field field_UDFs = baseBusinessObject.getClass().getField("udfs");
            field_UDFs.set(baseBusinessObject, newUserFields);
            result = true;
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
            result = false;
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
            result = false;
        }

        return result;
    }

    /**
     * Does the same tagging as initUserFields, but for UDFMetaData and without sorting.
     */
    public static void initUdfMetaData(List<UDFMetaData> udfMetaDatas, BaseBusinessObject baseBusinessObject) {
        if (ListUtils.isNotEmpty(udfMetaDatas)) {
            for (UDFMetaData udfs : udfMetaDatas) {
                udfs.objectIndex = getObjectIndex(baseBusinessObject);

                if (!ListUtils.isNotEmpty(udfs.validValuesMD))
                    continue;

                int len = udfs.validValuesMD.size();
                for (int i = 0; i < len; i++) {
                    udfs.validValuesMD.get(i).init(udfs.name, i, udfs.objectIndex);
                }
            }
        }
    }

    public static boolean hasValidValues(UserFieldsMD field) {
        return field.validValuesMD != null && (!field.validValuesMD.isEmpty());
    }

    /**
     * Fields with a null type are left as they are; options-type and date-type fields are
     * rewritten into storage form.
     */
    public static void normalizeValue(UserFieldsMD field) {
        if (field.type == null)
            return;
        switch (getFieldType(field)) {
            case 0:
                normalizeValueByType(field);
                break;
            // Date example: "2012-10-29" becomes "20121029".
            case 2:
                if (field.value != null) {
                    field.value = field.value.replace("-", "");
                }
                break;
        }
    }


    /**
     * Used for options-type fields, whose values still follow their underlying database type.
     */
    protected static void normalizeValueByType(UserFieldsMD field) {
        // converts date to "20121029"
        if (field.type.equals("db_Date")) {
            if (field.value != null) {
                field.value = field.value.replace("-", "");
            }
        }

        // pads db_Numeric values of subtype st_Time to four digits
        if (field.type.equals("db_Numeric")) {
            if (!TextUtils.isEmpty(field.subType) && field.subType.equals("st_Time")) {
                if (field.value != null && field.value.length() > 0) {
                    // Example: "930" becomes "0930". A value that is not an integer makes parseInt
                    // throw NumberFormatException.
                    field.value = String.format("%04d", Integer.parseInt(field.value));
                }
            }
        }
    }

    /**
     * Reverses the date normalisation for display.
     */
    public static void formatDateValue(UserFieldsMD field) {
        if (getFieldType(field) == 2) {
            // Only an eight-character value is reformatted, for example "20121029" to
            // "2012-10-29"; values already dashed or of any other length stay unchanged.
            if (field.value != null && field.value.length() == "yyyyMMdd".length()) {

                field.value = String.format("%s-%s-%s", field.value.substring(0, 4), field.value.substring(4, 6), field.value.substring(6, 8));
            }
        }
    }

    /**
     * Non-mandatory fields always pass; mandatory ones pass only with a non-empty value.
     */
    public static boolean isMandatoryValueFilled(UserFieldsMD field) {
        if (field.isMandotory()) {
            return !StringUtils.isEmpty(field.value);
        }
        return true;
    }

    public static String getDisplayValue(UserFieldsMD field) {
        if (getFieldType(field) == 0) {
            // For options fields the description is shown when there is one, with the raw code as
            // the fallback.
            return !StringUtils.isEmpty(field.valueDescription) ? field.valueDescription : field.value;
        }
        return field.value;
    }

    public static String getDisplayTitle(UserFieldsMD field) {
        return field.getTitleDisplay();
    }
}
