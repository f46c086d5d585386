/*
 * Reads business objects from the local greenDAO database instead of the network.
 * performDataAccess gets the DAO for the current object from DaoCache and queries it using the
 * object's raw where and order-by fragments. It copies the rows into the object and reports
 * through callSuccess with an empty response. It reports through callFailed when no data matches
 * or any exception occurs. The static query only tests whether any row matches an object's where
 * fragment.
 */
package b1.mobile.dao;

import app.mobile.util.StringUtils;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.opportunity.Opportunity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class GreendaoDataAccessObject extends DataAccessObject {
    /**
     * Returns false when the object has no where fragment, because no query is run, and also when
     * nothing matches.
     */
    public static boolean query(BaseBusinessObject mbo) {
        List list = null;
        AbstractDao dao = DaoCache.getInstance().getDao(mbo);
        if (!StringUtils.isEmpty(mbo.queryStatement())) {
            list = dao.queryBuilder().where(new WhereCondition.StringCondition(mbo.queryStatement())).build().list();
        }
        if (null != list && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    protected BaseBusinessObject loadBusinessObject(BaseBusinessObject mbo, AbstractDao dao) {
        // Only Opportunity is handled, loaded by its sequentialNo key; every other type gets null.
        if (mbo instanceof Opportunity) {
            return ((OpportunityDao) dao).loadByKey(((Opportunity) mbo).sequentialNo);
        }
        return null;
    }

    @Override
    protected void performDataAccess() {
        try {
            AbstractDao dao = DaoCache.getInstance().getDao(mBusinessObject);
            // A type that is not kept locally reads as empty
            if (dao == null) {
                this.callSuccess("");
                return;
            }

            //if more than one obj
            if (mBusinessObject instanceof BaseBusinessObjectList) {
                List list = null;
                String queryStatement = mBusinessObject.queryStatement();
                String orderByStatement = mBusinessObject.orderByStatement();
                // The where and order-by fragments are used only when non-empty. For example, a
                // list with a where fragment but no order fragment takes the second branch. With
                // neither fragment, the whole table is read.
                if (!StringUtils.isEmpty(queryStatement) && !StringUtils.isEmpty(orderByStatement)) {
                    list = dao.queryBuilder().where(new WhereCondition.StringCondition(queryStatement))
                            .orderRaw(orderByStatement)
                            .build()
                            .list();
                } else if (!StringUtils.isEmpty(queryStatement)) {
                    list = dao.queryBuilder().where(new WhereCondition.StringCondition(queryStatement)).build().list();
                } else if (!StringUtils.isEmpty(orderByStatement)) {
                    list = dao.queryBuilder().orderRaw(orderByStatement).build().list();
                } else {
                    list = dao.queryBuilder().build().list();
                }

                BaseBusinessObjectList bboList = (BaseBusinessObjectList) mBusinessObject;
                // The list object is filled from the query rows; an empty query result is passed
                // on as an empty list.
                bboList.copyFrom(list);
            }
            //only one obj
            else if (mBusinessObject instanceof BaseBusinessObject) {
                String queryStatement = mBusinessObject.queryStatement();
                List list = null;
                if (!StringUtils.isEmpty(queryStatement)) {
                    list = dao.queryBuilder().where(new WhereCondition.StringCondition(queryStatement)).build().list();
                } else {
                    list = dao.queryBuilder().build().list();
                }

                // Exactly one row is required: both zero rows and several rows end in
                // GreenDaoNoDataException. The row is reset before its values are copied into the
                // caller's object.
                if (!list.isEmpty() && list.size() == 1) {
                    BaseBusinessObject mboFrom = (BaseBusinessObject) list.get(0);
                    mboFrom.reset();
                    mBusinessObject.copyFrom(mboFrom);
                } else {
                    this.callFailed(new GreenDaoNoDataException(mBusinessObject));
                    return;
                }
            } else {
                // Reached when mBusinessObject is not a BaseBusinessObject, for example when it is
                // null; the method then returns without any listener callback.
                return;
            }
            // Shared success report for the list and single-object paths; the empty response tells
            // callSuccess there is nothing to parse.
            this.callSuccess("");
        } catch (Exception ex) {
            // Failures while reading are reported through callFailed
            this.callFailed(ex);
        }
    }
}
