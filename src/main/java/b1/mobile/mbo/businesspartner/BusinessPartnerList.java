/*
 * Builds the query clauses for a paged list of business partners. getFilterCause produces an
 * OData-style filter expression for the service, and queryStatement produces a matching SQLite
 * WHERE fragment from greenDAO column names. getOrderByCause and getOrderByField do the same for
 * sorting. Both filter builders read filterSymbol and the inherited keyword, grouping a card-type
 * condition and a keyword search and joining the two groups with "and". save is empty and
 * isSaveToSQLite answers false.
 */
package b1.mobile.mbo.businesspartner;

import android.text.TextUtils;

import b1.service.mobile.android.R;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.mobile.dao.greendao.BusinessPartnerDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * The list of BusinessPartner business object.
 */
public class BusinessPartnerList extends BusinessObjectPagingList<BusinessPartner> {

    /**
     * Read from string resources once, when the class is initialised.
     */
    public static final String SORT_TITLE_INTELLIGENT = ResourceUtil.getStringById(R.string.BP_INTELLIGENT);

    /**
     * orderByField is compared against these ORDER_BY values in getOrderByField, while
     * getOrderByCause passes orderByField to the service unchanged.
     */
    public static final String ORDER_BY_CODE = "CardCode";

    public static final String ORDER_BY_NAME = "CardName";

    public static final String ORDER_BY_RECENCY = "Recency";

    public static final String ORDER_BY_FREQUENCY = "Frequency";

    public static final String ORDER_BY_MONETARY = "Monetary";

    public static final String ORDER_BY_R_F_M = "RFM";

    public static final String ORDER_BY_P_R_D = "PRD";

    public static final String ORDER_BY_CHURN = "ChurnProbability";

    public static final String ORDER_BY_RECENCY_ACTIVITY = "LastActivityDays";

    public static final String ORDER_BY_POTENTIAL_AMOUNT = "TotalPotentialAmount";

    public static final String ORDER_BY_OPEN_OPP = "NumOfOpenOppotunity";

    public static final String ORDER_BY_ACCOUNT_BALANCE = "CurrentAccountBalance";

    /**
     * An empty value means no card-type condition. getFilterCause recognises "cCustomer", "cLid"
     * and "cSupplier", while queryStatement recognises only the first two; any other value adds no
     * condition.
     */
    public String filterSymbol = "";

    public String fromMy = "N";

    public String SalesPersonCode;

    @Override
    public String getFilterCause() {
        // filterSymbol can match only one of the checks, so docTypes holds at most one entry and
        // the " or " join never has two terms to join.
        List<String> docTypes = new ArrayList<String>();
        List<String> searchColumns = new ArrayList<String>();
        StringBuffer whereCause = new StringBuffer();
        if (!StringUtils.isEmpty(filterSymbol)) {
            if (filterSymbol.equals("cCustomer")) {
                docTypes.add("CardType eq 'cCustomer'");
            }
            if (filterSymbol.equals("cLid")) {
                docTypes.add("CardType eq 'cLid'");
            }
            if (filterSymbol.equals("cSupplier")) {
                docTypes.add("CardType eq 'cSupplier'");
            }
        }
        if (!StringUtils.isEmpty(keyword)) {
            // single quotes are doubled so the keyword stays inside the OData string literal
            String escapedKeyword = keyword.replace("'", "''");
            // %1s only sets a minimum width of one, which has no effect for a keyword already
            // known to be non-empty. For example, filterSymbol "cLid" with keyword "A'B" yields
            // (CardType eq 'cLid') and (substringof('A''B', CardName) or substringof('A''B',
            // CardCode)).
            searchColumns.add(String.format("substringof('%1s', CardName)", escapedKeyword));
            searchColumns.add(String.format("substringof('%1s', CardCode)", escapedKeyword));
        }
        if (docTypes.size() != 0) {
            whereCause.append("(");
            whereCause.append(StringUtils.joinRange(docTypes.toArray(new String[docTypes.size()]), 0, docTypes.size(), " or "));
            whereCause.append(")");
        }
        if (searchColumns.size() != 0) {
            // The " and " goes in only when a type group precedes it, so a keyword alone gives
            // just the parenthesised search group, and with neither group the result is an empty
            // string.
            if (whereCause.length() > 0) {
                whereCause.append(" and ");
            }
            whereCause.append("(");
            whereCause.append(StringUtils.joinRange(searchColumns.toArray(new String[searchColumns.size()]), 0, searchColumns.size(), " or "));
            whereCause.append(")");
        }
        return whereCause.toString();
    }

    @Override
    public String getOrderByCause() {
        // An empty or null orderByField falls back to CardName; for example, "Recency" with
        // isAscending false gives "Recency desc".
        return String.format("%s %s", TextUtils.isEmpty(orderByField) ? "CardName" : orderByField, isAscending ? "asc" : "desc");
    }

    @Override
    public String getOrderByField() {
        // Maps the service sort name to the local greenDAO column name and returns null for names
        // it does not recognise; orderByField must be non-null here because equals is called on
        // it.
        Property field = null;
        if (orderByField.equals(ORDER_BY_NAME)) {
            field = BusinessPartnerDao.Properties.CardName;
        } else if (orderByField.equals(ORDER_BY_CODE)) {
            field = BusinessPartnerDao.Properties.CardCode;
        } else if (orderByField.equals(ORDER_BY_RECENCY)) {
            field = BusinessPartnerDao.Properties.Recency;
        } else if (orderByField.equals(ORDER_BY_FREQUENCY)) {
            field = BusinessPartnerDao.Properties.Frequency;
        } else if (orderByField.equals(ORDER_BY_MONETARY)) {
            field = BusinessPartnerDao.Properties.Monetary;
        } else if (orderByField.equals(ORDER_BY_ACCOUNT_BALANCE)) {
            field = BusinessPartnerDao.Properties.CurrentAccountBalance;
        } else if (orderByField.equals(ORDER_BY_R_F_M)) {
            field = BusinessPartnerDao.Properties.Rfm;
        } else if (orderByField.equals(ORDER_BY_P_R_D)) {
            field = BusinessPartnerDao.Properties.Prd;
        } else if (orderByField.equals(ORDER_BY_CHURN)) {
            field = BusinessPartnerDao.Properties.ChurnProbability;
        } else if (orderByField.equals(ORDER_BY_RECENCY_ACTIVITY)) {
            field = BusinessPartnerDao.Properties.LastActivityDays;
        } else if (orderByField.equals(ORDER_BY_OPEN_OPP)) {
            field = BusinessPartnerDao.Properties.NumOfOpenOpportunity;
        } else if (orderByField.equals(ORDER_BY_POTENTIAL_AMOUNT)) {
            field = BusinessPartnerDao.Properties.TotalPotentialAmount;
        }
        return field != null ? field.columnName : null;
    }

    @Override
    public String queryStatement() {
        // Mirrors getFilterCause but with SQLite syntax. "cSupplier" adds no type condition here,
        // so a supplier filter in local queries matches every card type.
        List<String> docTypes = new ArrayList<String>();
        List<String> searchColumns = new ArrayList<String>();
        StringBuffer whereCause = new StringBuffer();
        if (!StringUtils.isEmpty(filterSymbol)) {
            if (filterSymbol.equals("cCustomer")) {
                docTypes.add(String.format("%s = '%s'", BusinessPartnerDao.Properties.CardType.columnName, "cCustomer"));
            } else if (filterSymbol.equals("cLid")) {
                docTypes.add(String.format("%s = '%s'", BusinessPartnerDao.Properties.CardType.columnName, "cLid"));
            }
        }
        if (!StringUtils.isEmpty(keyword)) {
            // double quotes are doubled so the keyword stays inside the SQLite string literal
            String escapedKeyword = keyword.replace("\"", "\"\"");
            // %% in the format produces a literal % on each side, so LIKE matches the keyword
            // anywhere. For example, keyword "ab" with "cCustomer" yields (type column =
            // 'cCustomer') and (code column like "%ab%" or name column like "%ab%").
            searchColumns.add(String.format("%s like \"%%%s%%\"", BusinessPartnerDao.Properties.CardCode.columnName, escapedKeyword));
            searchColumns.add(String.format("%s like \"%%%s%%\"", BusinessPartnerDao.Properties.CardName.columnName, escapedKeyword));
        }
        if (docTypes.size() != 0) {
            whereCause.append("(");
            whereCause.append(StringUtils.joinRange(docTypes.toArray(new String[docTypes.size()]), 0, docTypes.size(), " or "));
            whereCause.append(")");
        }
        if (searchColumns.size() != 0) {
            if (whereCause.length() > 0) {
                whereCause.append(" and ");
            }
            whereCause.append("(");
            whereCause.append(StringUtils.joinRange(searchColumns.toArray(new String[searchColumns.size()]), 0, searchColumns.size(), " or "));
            whereCause.append(")");
        }
        return whereCause.toString();
    }

    /**
     * Empty override, so saving this list stores nothing.
     */
    @Override
    public void save() {

    }

    public ArrayList<BusinessPartner> bpCollection = null;

    /**
     * Answers false to the base class's isSaveToSQLite question.
     */
    @Override
    public boolean isSaveToSQLite() {
        return false;
    }

}
