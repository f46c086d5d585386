/*
 * Holds one service call record, with its item, serial number and update fields plus its
 * scheduling entries, and stores it through a greenDAO session. Schedulings load lazily:
 * getSchedulings queries ServiceHistorySchedulingDao by serviceCallID when the list is null, and
 * resetSchedulings clears the list for a fresh query. __setDaoSession must come first for delete,
 * refresh, update and the lazy load, which otherwise throw DaoException. save stores any
 * schedulings already held and then the record itself, and copyFrom copies the fields and builds
 * new scheduling objects from another entry.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.ServiceHistoryDao;
import b1.mobile.dao.greendao.ServiceHistorySchedulingDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Service History
 */
public class ServiceHistory extends BaseBusinessObject {
    /**
     * Transient, so Java serialization skips it. It is used only to reach the scheduling DAO for
     * the lazy load.
     */
    private transient DaoSession daoSession;

    /**
     * Null means the schedulings are not loaded, and getSchedulings queries on its next call.
     */
    @BaseApi.ApiMeta(name = "ServiceCallSchedulings")
    public List<ServiceHistoryScheduling> schedulings;

    /**
     * Derived from daoSession in __setDaoSession, and null whenever that session is null.
     */
    private transient ServiceHistoryDao myDao;

    @BaseApi.ApiMeta(name = "DocNum")
    public Long docNum;
    /**
     * This is the key for both the scheduling lookup and queryStatement. docNum is not used for
     * either.
     */
    @BaseApi.ApiMeta(name = "ServiceCallID")
    public Long serviceCallID;
    @BaseApi.ApiMeta(name = "Subject")
    public String subject;
    @BaseApi.ApiMeta(name = "Priority")
    public String priority;
    /**
     * The API name Description maps to remark.
     */
    @BaseApi.ApiMeta(name = "Description")
    public String remark;
    @BaseApi.ApiMeta(name = "Resolution")
    public String resolution;
    @BaseApi.ApiMeta(name = "ItemCode")
    public String itemCode;
    @BaseApi.ApiMeta(name = "ManufacturerSerialNum")
    public String mfrSerialNum;
    @BaseApi.ApiMeta(name = "InternalSerialNum")
    public String serialNum;
    /**
     * Dates and the update time are held as raw strings.
     */
    @BaseApi.ApiMeta(name = "CreationDate")
    public String createDate;
    @BaseApi.ApiMeta(name = "UpdateDate")
    public String updateDate;
    @BaseApi.ApiMeta(name = "UpdatedTime")
    public String updateTime;

    public ServiceHistory() {
    }

    /**
     * Assigns the scalar fields only. schedulings stays null and no session is attached.
     */
    public ServiceHistory(Long docNum, Long serviceCallID, String subject,
            String priority, String remark, String resolution, String itemCode,
            String mfrSerialNum, String serialNum, String createDate,
            String updateDate, String updateTime) {
        this.docNum = docNum;
        this.serviceCallID = serviceCallID;
        this.subject = subject;
        this.priority = priority;
        this.remark = remark;
        this.resolution = resolution;
        this.itemCode = itemCode;
        this.mfrSerialNum = mfrSerialNum;
        this.serialNum = serialNum;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.updateTime = updateTime;
    }

    @Override
    public void copyFrom(BaseBusinessObject businessObj) {
        // The base class copies its state first. An argument that is not a ServiceHistory gets
        // only that base copy.
        super.copyFrom(businessObj);
        if (businessObj instanceof ServiceHistory) {
            ServiceHistory tool = (ServiceHistory) businessObj;

            docNum = tool.docNum;
            serviceCallID = tool.serviceCallID;
            subject = tool.subject;
            priority = tool.priority;
            remark = tool.remark;
            resolution = tool.resolution;
            itemCode = tool.itemCode;
            mfrSerialNum = tool.mfrSerialNum;
            serialNum = tool.serialNum;
            createDate = tool.createDate;
            updateDate = tool.updateDate;
            updateTime = tool.updateTime;

            // The new list is created before the source is read. If the source has no schedulings,
            // the copy ends with an empty, non-null list, and its getSchedulings will not query.
            schedulings = new ArrayList<>();
            // This may query through the source's session if the source's schedulings are
            // unloaded, and it throws DaoException when the source is detached.
            List<ServiceHistoryScheduling> lines = tool.getSchedulings();
            if (lines != null && !lines.isEmpty()) {
                schedulings.clear();
                for (ServiceHistoryScheduling scheduling : lines) {
                    // Each scheduling becomes a new object filled by its own copyFrom, so the two
                    // entries never share scheduling instances.
                    ServiceHistoryScheduling tmp = new ServiceHistoryScheduling();
                    tmp.copyFrom(scheduling);
                    schedulings.add(tmp);
                }
            }
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getCreateDate() {
        return createDate;
    }

    public Long getDocNum() {
        return docNum;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getMfrSerialNum() {
        return mfrSerialNum;
    }

    public String getPriority() {
        return priority;
    }

    public String getRemark() {
        return remark;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ServiceHistoryScheduling> getSchedulings() {
        if (schedulings == null) {
            // The session is read into a local once, so the check and the DAO lookup use the same
            // session.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ServiceHistorySchedulingDao targetDao = daoSession.getServiceHistorySchedulingDao();
            // The query runs outside the lock. Racing threads may each query, but only the first
            // result is stored.
            List<ServiceHistoryScheduling> schedulingsNew = targetDao.queryByServiceCallID(serviceCallID);
            synchronized (this) {
                if (schedulings == null) {
                    schedulings = schedulingsNew;
                }
            }
        }
        return schedulings;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Compares priority with a fixed code, so priority must be non-null or this throws
     * NullPointerException. A value that matches none of the three codes makes isHigh, isLow and
     * isMedium all return false.
     */
    public boolean isHigh() {
        return priority.equals("scp_High");
    }

    public boolean isLow() {
        return priority.equals("scp_Low");
    }

    public boolean isMedium() {
        return priority.equals("scp_Medium");
    }

    @Override
    public String queryStatement() {
        // Builds the local condition on the service call column. For example, serviceCallID 15
        // gives "<column> = 15".
        return String.format("%s = %s", ServiceHistoryDao.Properties.serviceCallID.columnName, serviceCallID);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSchedulings() {
        // This holds the same lock as the store in getSchedulings.
        schedulings = null;
    }

    @Override
    public void save() {
        // Reads the field directly, so saving never triggers a query. Only schedulings already
        // held are saved, each one before the record.
        if (ListUtils.isNotEmpty(schedulings)) {
            for (ServiceHistoryScheduling tool : schedulings) {
                tool.save();
            }
        }
        super.save();
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDocNum(Long docNum) {
        this.docNum = docNum;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setMfrSerialNum(String mfrSerialNum) {
        this.mfrSerialNum = mfrSerialNum;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null, so delete, refresh and update
        // throw, and getSchedulings throws while the list is unloaded.
        myDao = daoSession != null ? daoSession.getServiceHistoryDao() : null;
    }
}
