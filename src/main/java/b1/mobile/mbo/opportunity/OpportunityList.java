/*
 * Paged list of opportunities that turns its filter fields (docStatus, currentStageNo, cardCode
 * and the inherited keyword) into two query strings. getFilterCause builds an OData-style filter
 * with eq and substringof, while queryStatement builds an SQL-style condition on the local
 * greenDAO columns. Both join the fixed filters with and, then append the keyword alternatives as
 * one parenthesised or group. getOrderByField maps the public sort keys to column names.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.dao.GreendaoDataAccessObject;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class OpportunityList extends BusinessObjectPagingList<Opportunity> {
    /**
     * Sort keys accepted by getOrderByField, each mapped to the matching Opportunity column.
     */
    public static final String ORDER_BY_CLOSINGRATE = "ClosingPercentage";
    public static final String ORDER_BY_NAME = "CustomerName";
    public static final String ORDER_BY_AMOUNT = "MaxLocalTotal";

    public String docStatus;
    public String docType;
    public String currentStageNo;
    public String cardCode;

    public OpportunityList() {
        docType = "0";
    }


    private boolean isOpportunityNeedUpdate(Opportunity oldObj, Opportunity newObj) {
        return oldObj.sequentialNo == newObj.sequentialNo && (
                // check name
                ((newObj.opportunityName == null && oldObj.opportunityName != null)
                        || (newObj.opportunityName != null && !newObj.opportunityName.equals(oldObj.opportunityName)))

                // check MaxLocalTotal
                && ((newObj.maxLocalTotal == null && oldObj.maxLocalTotal != null)
                || (newObj.maxLocalTotal != null && !newObj.maxLocalTotal.equals(oldObj.maxLocalTotal)))

                // check PredictedClosingDate
                && ((newObj.predictedClosingDate == null && oldObj.predictedClosingDate != null)
                || (newObj.predictedClosingDate != null && !newObj.predictedClosingDate.equals(oldObj.predictedClosingDate)))

                // check ClosingPercentage
                && ((newObj.closingRate == null && oldObj.closingRate != null)
                || (newObj.closingRate != null && !newObj.closingRate.equals(oldObj.closingRate)))

                // check status
                && ((newObj.status == null && oldObj.status != null)
                || (newObj.status != null && !newObj.status.equals(oldObj.status))));
    }

    /**
     * Inserts the opportunity when GreendaoDataAccessObject.query finds no row with its
     * sequentialNo through a filter object, and replaces the row otherwise. With no DAO or no
     * session it does nothing.
     */
    private void save(AbstractDao dao, Opportunity opportunity) {
        if (dao != null) {
            AbstractDaoSession session = dao.getSession();
            Opportunity opFilter = new Opportunity();
            opFilter.sequentialNo = opportunity.sequentialNo;
            boolean inDB = GreendaoDataAccessObject.query(opFilter);

            if (session != null) {
                if (!inDB) {
                    session.insert(opportunity);
                } else {
                    session.insertOrReplace(opportunity);
                }
            }
        }
    }

    @Override
    public String getFilterCause() {
        List<String> list = new ArrayList<>();

        StringBuffer filterBuf = new StringBuffer();

        if (!StringUtils.isEmpty(docStatus)) {
            // Single quotes in string values are doubled so the value stays inside its quoted
            // literal. currentStageNo is inserted unquoted as a number.
            list.add(String.format("Status eq '%s'", docStatus.replace("'", "''")));
        }

        if (!StringUtils.isEmpty(currentStageNo)) {
            list.add(String.format("CurrentStageNo eq %s", currentStageNo));
        }

        // cardCode is tested for null, not for emptiness, so an empty code still adds CardCode eq
        // '' and limits the list to opportunities with an empty code.
        if (cardCode != null) {
            list.add(String.format("CardCode eq '%s'", cardCode.replace("'", "''")));
        }

        if (list.size() != 0) {
            filterBuf.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
        }

        list = new ArrayList<>();
        if (!StringUtils.isEmpty(this.keyword)) {
            // quotes are doubled so the keyword stays inside its string literal
            String escapedKeyword = this.keyword.replace("'", "''");
            list.add(String.format("substringof('%1s', OpportunityName)", escapedKeyword));
            list.add(String.format("substringof('%1s', CardCode)", escapedKeyword));
            list.add(String.format("substringof('%1s', CustomerName)", escapedKeyword));

            // The SequentialNo test is added only for an integer keyword, because it compares an
            // unquoted number.
            if (StringUtils.isInteger(this.keyword))
                list.add(String.format("SequentialNo eq %s", this.keyword));
        }

        // For docStatus O, cardCode C1 and keyword 12, the result is: Status eq 'O' and CardCode
        // eq 'C1' and (substringof('12', OpportunityName) or substringof('12', CardCode) or
        // substringof('12', CustomerName) or SequentialNo eq 12).
        if (list.size() != 0) {
            if (filterBuf.length() > 0) {
                filterBuf.append(" and ");
            }

            filterBuf.append("(");
            filterBuf.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " or "));
            filterBuf.append(")");
        }

        return filterBuf.toString();
    }

    @Override
    public String getOrderByField() {
        // Every value other than the name and amount keys, including the closing-rate key, sorts
        // by closing rate. orderByField must be non-null.
        if (orderByField.equals(ORDER_BY_NAME))
            return OpportunityDao.Properties.customerName.columnName;
        else if (orderByField.equals(ORDER_BY_AMOUNT))
            return OpportunityDao.Properties.maxLocalTotal.columnName;
        else
            return OpportunityDao.Properties.closingRate.columnName;
    }

    @Override
    public String queryStatement() {
        List<String> list = new ArrayList<>();

        StringBuffer filterBuf = new StringBuffer();

        if (!StringUtils.isEmpty(docStatus)) {
            list.add(String.format("%s = '%s'", OpportunityDao.Properties.status.columnName, docStatus.replace("'", "''")));
        }

        if (!StringUtils.isEmpty(currentStageNo)) {
            list.add(String.format("%s = %s", OpportunityDao.Properties.currentStageNo.columnName, currentStageNo));
        }

        if (cardCode != null) {
            list.add(String.format("%s = '%s'", OpportunityDao.Properties.cardCode.columnName, cardCode.replace("'", "''")));
        }

        if (list.size() != 0) {
            filterBuf.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
        }

        list = new ArrayList<>();
        if (!StringUtils.isEmpty(keyword)) {
            // quotes are doubled so the keyword stays inside its string literal
            String escapedKeyword = keyword.replace("'", "''");
            // Locally the keyword must equal a column exactly, not just occur in it. An integer
            // keyword also matches sequentialNo and currentStageNo; for example, 5 adds
            // sequentialNo = 5 and currentStageNo = 5 to the or group.
            list.add(String.format("%s = '%s'", OpportunityDao.Properties.opportunityName.columnName, escapedKeyword));
            list.add(String.format("%s = '%s'", OpportunityDao.Properties.cardCode.columnName, escapedKeyword));
            list.add(String.format("%s = '%s'", OpportunityDao.Properties.customerName.columnName, escapedKeyword));

            if (StringUtils.isInteger(keyword)) {
                list.add(String.format("%s = %s", OpportunityDao.Properties.sequentialNo.columnName, keyword));
                list.add(String.format("%s = %s", OpportunityDao.Properties.currentStageNo.columnName, keyword));
            }
        }

        if (list.size() != 0) {
            if (filterBuf.length() > 0) {
                filterBuf.append(" and ");
            }

            filterBuf.append("(");
            filterBuf.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " or "));
            filterBuf.append(")");
        }

        return filterBuf.toString();
    }

    @Override
    public void save() {

    }
    
}
