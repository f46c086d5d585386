/*
 * Holds one service contract header, with fields mapped to API names through ApiMeta, plus the
 * contract's lines, and stores it through a greenDAO session. Lines load lazily: getContracts
 * queries ServiceContractLineDao by contractID when the list is null, and resetContracts clears
 * the list so the next call queries again. __setDaoSession must be called with a session before
 * delete, refresh, update or a lazy load, or these throw DaoException. save writes each line
 * already held and then the header through the base class. copyFrom copies the header fields and
 * builds new line objects from another contract.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.ServiceContractDao;
import b1.mobile.dao.greendao.ServiceContractLineDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ServiceContract extends BaseBusinessObject {
    /**
     * Used only to reach the line DAO for the lazy load. Because it is transient, Java
     * serialization skips it, so a deserialized contract stays detached until __setDaoSession is
     * called again.
     */
    private transient DaoSession daoSession;

    /**
     * Null means the lines are not loaded yet, and getContracts takes that as the signal to query.
     * The field is public, so callers may also fill it directly.
     */
    @BaseApi.ApiMeta(name = "ServiceContract_Lines") public List<ServiceContractLine> contracts;

    /**
     * Derived from daoSession in __setDaoSession, and null whenever that session is null.
     */
    private transient ServiceContractDao myDao;

    @BaseApi.ApiMeta(name = "ContractID") public Long contractID;
    @BaseApi.ApiMeta(name = "ContractType") public String contractType;
    @BaseApi.ApiMeta(name = "ContactCode") public Long contactCode;
    @BaseApi.ApiMeta(name = "ContactName") public String contactName;
    @BaseApi.ApiMeta(name = "CustomerCode") public String customerCode;
    @BaseApi.ApiMeta(name = "CustomerName") public String customerName;
    /**
     * The API name Description maps to remark, and getDescription, getRemark, setDescription and
     * setRemark all read or write this one field.
     */
    @BaseApi.ApiMeta(name = "Description") public String remark;
    @BaseApi.ApiMeta(name = "EndDate") public String endDate;
    @BaseApi.ApiMeta(name = "ServiceType") public String serviceType;
    @BaseApi.ApiMeta(name = "StartDate") public String startDate;
    @BaseApi.ApiMeta(name = "TerminationDate") public String terminationDate;
    /**
     * The Display fields carry no ApiMeta name, unlike the fields above. They are set only through
     * the constructor, the setters, copyFrom or direct assignment.
     */
    public String customerDisplay;
    public String startDateDisplay;
    public String endDateDisplay;
    public String terminationDateDisplay;
    public String serviceTypeDisplay;
    public String contractTypeDisplay;

    /**
     * Assigns the header fields only. contracts stays null and no session is attached, so the
     * lines load on the first getContracts call once a session has been set.
     */
    public ServiceContract(Long contractID, String contractType,
            Long contactCode, String contactName, String customerCode,
            String customerName, String remark, String endDate,
            String serviceType, String startDate, String terminationDate,
            String customerDisplay, String startDateDisplay,
            String endDateDisplay, String terminationDateDisplay,
            String serviceTypeDisplay, String contractTypeDisplay) {
        this.contractID = contractID;
        this.contractType = contractType;
        this.contactCode = contactCode;
        this.contactName = contactName;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.remark = remark;
        this.endDate = endDate;
        this.serviceType = serviceType;
        this.startDate = startDate;
        this.terminationDate = terminationDate;
        this.customerDisplay = customerDisplay;
        this.startDateDisplay = startDateDisplay;
        this.endDateDisplay = endDateDisplay;
        this.terminationDateDisplay = terminationDateDisplay;
        this.serviceTypeDisplay = serviceTypeDisplay;
        this.contractTypeDisplay = contractTypeDisplay;
    }

    public ServiceContract() {
    }

    @Override
    public void copyFrom(BaseBusinessObject businessObj) {
        // The base class copies its own state first. For an argument that is not a
        // ServiceContract, only that base copy happens.
        super.copyFrom(businessObj);
        if (businessObj instanceof ServiceContract) {
            ServiceContract contract = (ServiceContract) businessObj;

            contractID = contract.contractID;
            contractType = contract.contractType;
            contactCode = contract.contactCode;
            contactName = contract.contactName;
            customerCode = contract.customerCode;
            customerName = contract.customerName;
            remark = contract.remark;
            endDate = contract.endDate;
            serviceType = contract.serviceType;
            startDate = contract.startDate;
            terminationDate = contract.terminationDate;
            customerDisplay = contract.customerDisplay;
            startDateDisplay = contract.startDateDisplay;
            endDateDisplay = contract.endDateDisplay;
            terminationDateDisplay = contract.terminationDateDisplay;
            serviceTypeDisplay = contract.serviceTypeDisplay;
            contractTypeDisplay = contract.contractTypeDisplay;

            // If the source's lines are not loaded, this queries through the source's session, and
            // it throws DaoException when the source is detached.
            List<ServiceContractLine> lines = contract.getContracts();
            // A new list is always built, so the copy never shares the source's list. A null or
            // empty source still leaves an empty, non-null list, so getContracts will not query
            // for this copy.
            contracts = new ArrayList<>();
            if (lines != null && !lines.isEmpty()) {
                contracts.clear();
                for (ServiceContractLine line : lines) {
                    // Each line becomes a fresh object, so setting fields on the copy's lines
                    // leaves the source's lines unchanged.
                    ServiceContractLine tmp = new ServiceContractLine();
                    tmp.copyFrom(line);
                    contracts.add(tmp);
                }
            }
        }
    }

    /**
     * Needs a non-null session attached through __setDaoSession first.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getContactCode() {
        return contactCode;
    }

    public String getContactName() {
        return contactName;
    }

    public Long getContractID() {
        return contractID;
    }

    public String getContractType() {
        return contractType;
    }

    public String getContractTypeDisplay() {
        return contractTypeDisplay;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ServiceContractLine> getContracts() {
        if (contracts == null) {
            // The session is read into a local once, so the null check and the DAO lookup use the
            // same session.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ServiceContractLineDao targetDao = daoSession.getServiceContractLineDao();
            // The query runs outside the lock. If two threads race, both may query, but only the
            // first result is stored and later calls return that stored list.
            List<ServiceContractLine> contractsNew = targetDao.queryByContractID(contractID);
            synchronized (this) {
                if (contracts == null) {
                    contracts = contractsNew;
                }
            }
        }
        return contracts;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerDisplay() {
        return customerDisplay;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDescription() {
        return remark;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateDisplay() {
        return endDateDisplay;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeDisplay() {
        return serviceTypeDisplay;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDateDisplay() {
        return startDateDisplay;
    }

    public String getTerminationDate() {
        return terminationDate;
    }

    public String getTerminationDateDisplay() {
        return terminationDateDisplay;
    }

    @Override
    public String queryStatement() {
        // Builds the local lookup condition on the contract ID column. For example, contractID 42
        // gives "<column> = 42", and a null ID is formatted as the text null.
        return String.format("%s = %s", ServiceContractDao.Properties.contractID.columnName, contractID);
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
    public synchronized void resetContracts() {
        // This holds the same lock as the store in getContracts, so a reset cannot fall between
        // that method's second null check and its assignment.
        contracts = null;
    }

    @Override
    public void save() {
        // Reads the field rather than calling getContracts, so saving never triggers a query. Only
        // lines already loaded or assigned are saved, each one before the header.
        if (ListUtils.isNotEmpty(contracts)) {
            for (ServiceContractLine line : contracts) {
                line.save();
            }
        }
        super.save();
    }

    public void setContactCode(Long code) {
        contactCode = code;
    }

    public void setContactName(String name) {
        contactName = name;
    }

    public void setContractID(Long id) {
        contractID = id;
    }

    public void setContractType(String type) {
        contractType = type;
    }

    public void setContractTypeDisplay(String typeDisplay) {
        contractTypeDisplay = typeDisplay;
    }

    public void setCustomerCode(String code) {
        customerCode = code;
    }

    public void setCustomerDisplay(String customerDisplay) {
        this.customerDisplay = customerDisplay;
    }

    public void setCustomerName(String name) {
        customerName = name;
    }

    public void setDescription(String desc) {
        remark = desc;
    }

    public void setEndDate(String date) {
        endDate = date;
    }

    public void setEndDateDisplay(String dateDisplay) {
        endDateDisplay = dateDisplay;
    }

    public void setRemark(String rem) {
        remark = rem;
    }

    public void setServiceType(String stype) {
        serviceType = stype;
    }

    public void setServiceTypeDisplay(String typeDisplay) {
        serviceTypeDisplay = typeDisplay;
    }

    public void setStartDate(String date) {
        startDate = date;
    }

    public void setStartDateDisplay(String dateDisplay) {
        startDateDisplay = dateDisplay;
    }

    public void setTerminationDate(String date) {
        terminationDate = date;
    }

    public void setTerminationDateDisplay(String dateDisplay) {
        terminationDateDisplay = dateDisplay;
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
        // throw, and getContracts throws while the lines are unloaded.
        myDao = daoSession != null ? daoSession.getServiceContractDao() : null;
    }
}
