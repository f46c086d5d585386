/*
 * Models a sales opportunity as a greenDAO entity that is also filled from JSON through the
 * ApiMeta field names and saved through BaseBusinessObject. Related data is loaded lazily from the
 * attached DaoSession: the business partner by bpId, the lines by sequentialNo, and the
 * user-defined fields by objectIndex and sequentialNo. Each of those loaders throws DaoException
 * when no session was set through __setDaoSession. copyFrom and deserializeFromJSON both finish by
 * recomputing the display strings bpDisplayedName and each line's displayedClosingRate. save
 * writes the lines, the partner and the user fields before the opportunity row itself.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class Opportunity extends BaseBusinessObject {
    /**
     * Broadcast tag constants for opportunity changes, loads and status updates; nothing in this
     * class sends them.
     */
    public static final String BROADCAST_CHANGE_TAG = "opportunity-changes";
    public static final String BROADCAST_LOADED_TAG = "opportunity-loaded";
    public static final String BROADCAST_STATUSUPDATE_TAG = "opportunity-status-change";
    public static final String TABLE_NAME = "OOPR";

    public Opportunity() {
        // Starts with an empty partner so the field is non-null before any load.
        // BusinessPartner__resolvedKey stays null, so the first getBusinessPartner call still
        // loads from the DAO by bpId and replaces this placeholder.
        BusinessPartner = new BusinessPartner();
    }

/**
     * @param sequentialNo         long
     * @param opportunityName      String
     * @param cardCode             String
     * @param customerName         String
     * @param salesPerson          String
     * @param salesPersonName      String
     * @param contactPerson        String
     * @param contactPersonName    String
     * @param status               String
     * @param startDate            String
     * @param endDate              String
     * @param closingDate          String
     * @param closingRate          Double
     * @param currentStageno       String
     * @param maxLocalTotal        Double
     * @param remarks              String
     * @param predictedClosingDate String
     * @param bpId                 long
     * @param objectIndex          Long
     */
    public Opportunity(long sequentialNo, String opportunityName, String cardCode, String customerName, String salesPerson, String salesPersonName, String contactPerson, String contactPersonName, String status, String startDate, String endDate, String closingDate, Double closingRate, String currentStageno, Double maxLocalTotal, String remarks, String predictedClosingDate, long bpId, Long objectIndex) {
        // Fills the scalar columns only, and the given objectIndex replaces the default. The
        // partner, the line list and udfs stay null, so the lazy getters load them once a
        // DaoSession is attached.
        super();
        this.sequentialNo = sequentialNo;
        this.opportunityName = opportunityName;
        this.cardCode = cardCode;
        this.customerName = customerName;
        this.salesPerson = salesPerson;
        this.salesPersonName = salesPersonName;
        this.contactPerson = contactPerson;
        this.contactPersonName = contactPersonName;
        this.status = status;
        this.startDate = startDate;
        this.endDate = endDate;
        this.closingDate = closingDate;
        this.closingRate = closingRate;
        this.currentStageNo = currentStageno;
        this.maxLocalTotal = maxLocalTotal;
        this.remarks = remarks;
        this.predictedClosingDate = predictedClosingDate;
        this.bpId = bpId;
        this.objectIndex = objectIndex;
    }


    /**
     * Formats each line's closingRate into its displayedClosingRate with a trailing percent sign.
     * It reads the field directly rather than going through getOpportunitiesLineList, so the list
     * must already be non-null; copyFrom assigns a new list before calling it.
     */
    private void setLineDisplayedClosingRate() {
        for (SalesOpportunitiesLine salesOpportunitiesLine : OpportunitiesLineList) {
            salesOpportunitiesLine.displayedClosingRate = StringUtils.formatAmount(salesOpportunitiesLine.closingRate) + "%";
        }
    }

/** Used for active record pattern. To connect this entity to DAO*/
private transient DaoSession daoSession;

/** Used for active record pattern. To connect this entity to DAO*/
private transient OpportunityDao myDao;

/**
 * Object type key that getUdfs combines with sequentialNo to look up this opportunity's
 * user-defined fields. It defaults to the opportunity type, but the full constructor and
 * setObjectIndex can change it.
 */
public Long objectIndex = UserFieldsHelper.OPPORTUNITY_TYPE;

/** User Defined Fields*/
@BaseApi.ApiMeta(name = "UserDefinedFields")
public List<UserFieldsMD> udfs;
@BaseApi.ApiMeta(name = "SequentialNo")
public long sequentialNo;
@BaseApi.ApiMeta(name = "OpportunityName")
public String opportunityName;
@BaseApi.ApiMeta(name = "CardCode")
public String cardCode;
@BaseApi.ApiMeta(name = "CustomerName")
public String customerName;
@BaseApi.ApiMeta(name = "SalesPerson")
public String salesPerson;
@BaseApi.ApiMeta(name = "SalesPersonName")
public String salesPersonName;
@BaseApi.ApiMeta(name = "ContactPerson")
public String contactPerson;
@BaseApi.ApiMeta(name = "ContactPersonName")
public String contactPersonName;
@BaseApi.ApiMeta(name = "Status")
public String status;
@BaseApi.ApiMeta(name = "StartDate")
public String startDate;
@BaseApi.ApiMeta(name = "EndDate")
public String endDate;
@BaseApi.ApiMeta(name = "ClosingDate")
public String closingDate;
@BaseApi.ApiMeta(name = "ClosingPercentage")
public Double closingRate;
@BaseApi.ApiMeta(name = "CurrentStageNo")
public String currentStageNo;
@BaseApi.ApiMeta(name = "MaxLocalTotal")
public Double maxLocalTotal;
/**
 * Lines of this opportunity. A null value means not yet loaded, and getOpportunitiesLineList then
 * queries them by sequentialNo.
 */
@BaseApi.ApiMeta(name = "SalesOpportunitiesLines")
public List<SalesOpportunitiesLine> OpportunitiesLineList;
@BaseApi.ApiMeta(name = "Attachment")
public Attachment attachment;
@BaseApi.ApiMeta(name = "Remarks")
public String remarks;
@BaseApi.ApiMeta(name = "PredictedClosingDate")
public String predictedClosingDate;
/**
 * Cached partner. BusinessPartner__resolvedKey, not bpId, records which row it was loaded for.
 */
@BaseApi.ApiMeta(name = "BusinessPartner")
public BusinessPartner BusinessPartner;

/**
 * Id of the linked partner row. getBusinessPartner loads by it, and save overwrites it with the
 * partner's id.
 */
public long bpId;
/**
 * The lastStage fields, bpDisplayedName's sources aside, and contact have no JSON mapping; in this
 * class only preCopyFrom carries them across.
 */
public Long lastStageLineNum;
public String lastStageKey;
public String lastStageName;
public String lastStageMaxLocalTotal;
public String lastStageClosingRate;
public String displayedLastStageClosingRate;
public String lastStageStartDate;
public String lastStageEndDate;
public String lastStageSalesPersonName;
public String lastStageSalesPersonCode;
public String lastStageStatus;
public String lastStageDocType;
public String lastStageDocTypeDesc;
public Long lastStageDocNumber;
public String lastStageDisplayedDocNumber;
public String lastStageRemarks;
/**
 * Holds customerName, or cardCode when the name is empty; setBpDisplayedName fills it.
 */
public String bpDisplayedName;
public Contact contact;

/** Used for active record pattern. To resolve relations*/
private transient Long BusinessPartner__resolvedKey;

/** Connects this entity to a DAO session; a null session detaches it.*/
public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    myDao = daoSession != null ? daoSession.getOpportunityDao() : null;
}

@Override
public void copyFrom(BaseBusinessObject object) {
    super.copyFrom(object);
    if (object instanceof Opportunity) {
        Opportunity orig = (Opportunity) object;
        // Resetting the source's line list makes preCopyFrom see null and give this copy an empty
        // list. It also forces the orig.getOpportunitiesLineList call below to re-query the lines
        // by sequentialNo instead of reusing the in-memory list. The source must therefore be
        // attached to a DaoSession, or DaoException is thrown.
        orig.resetOpportunitiesLineList();
        preCopyFrom(orig);
        // Replaces the udfs reference that preCopyFrom just shared with a list owned by this copy.
        // UserFieldsHelper.cloneUserFields fills it from the source's fields, which are queried
        // from the DAO if the source had none loaded.
        this.udfs = new ArrayList<>();
        UserFieldsHelper.cloneUserFields(this.udfs, orig.getUdfs());
        this.currentStageNo = orig.currentStageNo;
        this.bpId = orig.bpId;
        this.BusinessPartner__resolvedKey = orig.BusinessPartner__resolvedKey;
        this.OpportunitiesLineList = new ArrayList<>();
        List<SalesOpportunitiesLine> opportunitiesLineList = orig.getOpportunitiesLineList();
        // Source lines are added by reference to a fresh list, so both opportunities share the
        // line objects but not the list.
        if (opportunitiesLineList != null && !opportunitiesLineList.isEmpty()) {
            this.OpportunitiesLineList.clear();
            this.OpportunitiesLineList.addAll(opportunitiesLineList);
        }
        // Takes the source's partner, loaded by the source's bpId unless it is already resolved
        // for that key, after getContacts has been called on it.
        this.BusinessPartner = orig.getBusinessPartnerAndContact();
        // The display strings are recomputed last because they read fields set above: the name
        // comes from customerName and cardCode, and the rates come from the new line list.
        setBpDisplayedName();
        setLineDisplayedClosingRate();
    }
}

/**
 * delete, refresh and update all need the DAO set by __setDaoSession and throw DaoException
 * without it.
 */
public void delete() {
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete(this);
}

@Override
public void deserializeFromJSON(Object json) throws JSONException {
    super.deserializeFromJSON(json);
    // The superclass first fills the annotated fields from the JSON. init then hands udfs to
    // UserFieldsHelper, and the display strings are derived from the new values. The line list
    // must have been supplied for the closing-rate pass.
    init();
    setLineDisplayedClosingRate();
    setBpDisplayedName();
}

public String displayedClosingRate() {
    // The rate becomes text by concatenation before formatting, so a null rate yields the string
    // null. For 25.0 the input is "25.0", and the result is its formatted amount followed by %.
    return (StringUtils.formatAmount("" + closingRate) + "%");
}

public String displayedOpportunity() {
    // Builds "number - name"; for example, 42 and Deal give "42 - Deal". An empty or null name
    // leaves "42 - " with the separator still present.
    StringBuilder displayString = new StringBuilder();
    displayString.append(sequentialNo);
    displayString.append(" - ");
    if (!StringUtils.isEmpty(opportunityName))
        displayString.append(opportunityName);

    return displayString.toString();
}

public long getBpId() {
    return bpId;
}

public BusinessPartner getBusinessPartner() {

    long __key = this.bpId;
    // The partner is reloaded only when no key has been resolved yet or bpId has changed since the
    // last load, for example after setBpId. The DAO load runs outside the lock; the field and its
    // key are then set together under synchronization. The result can be null when no row has that
    // id.
    if (BusinessPartner__resolvedKey == null || !BusinessPartner__resolvedKey.equals(__key)) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        BusinessPartner BusinessPartnerNew = (BusinessPartner) daoSession.getBusinessPartnerDao().load(__key);
        synchronized (this) {
            BusinessPartner = BusinessPartnerNew;
            BusinessPartner__resolvedKey = __key;
        }
    }
    return BusinessPartner;
}

protected BusinessPartner getBusinessPartnerAndContact() {
    // Returns the same partner as getBusinessPartner, after calling getContacts on it; the return
    // value of getContacts is discarded.
    BusinessPartner businessPartner = getBusinessPartner();
    if (businessPartner != null) {
        businessPartner.getContacts();
    }
    return businessPartner;
}

public String getCardCode() {
    return cardCode;
}

public String getClosingDate() {
    return closingDate;
}

public Double getClosingRate() {
    return closingRate;
}

public String getContactPerson() {
    return contactPerson;
}

public String getContactPersonName() {
    return contactPersonName;
}

public String getCurrentStageNo() {
    return currentStageNo;
}

public String getCustomerName() {
    return customerName;
}

public String getEndDate() {
    return endDate;
}

public Double getMaxLocalTotal() {
    return maxLocalTotal;
}

public Long getObjectIndex() {
    return objectIndex;
}

/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.*/
public List<SalesOpportunitiesLine> getOpportunitiesLineList() {
    // Queries the lines only while the field is null, and an empty result counts as loaded. The
    // query runs before the lock is taken, and the second null check keeps the first stored list
    // if two threads race. Only resetOpportunitiesLineList makes the next call query again.
    if (OpportunitiesLineList == null) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        List<SalesOpportunitiesLine> OpportunitiesLineListNew = daoSession.getSalesOpportunitiesLineDao().queryByOpportunity(Long.valueOf(sequentialNo));
        synchronized (this) {
            if (OpportunitiesLineList == null) {
                OpportunitiesLineList = OpportunitiesLineListNew;
            }
        }
    }
    return OpportunitiesLineList;
}

public String getOpportunityName() {
    return opportunityName;
}

public String getPredictedClosingDate() {
    return predictedClosingDate;
}

public String getRemarks() {
    return remarks;
}

public String getSalesPerson() {
    return salesPerson;
}

public String getSalesPersonName() {
    return salesPersonName;
}

public long getSequentialNo() {
    return sequentialNo;
}

public String getStartDate() {
    return startDate;
}

public String getStatus() {
    return status;
}

@Override
public String getTableName() {
    return TABLE_NAME;
}

/**Back-reference to many-to-one UserFieldsMDs,
 *  resolved on first access(and after reset). */
public List<UserFieldsMD> getUdfs() {
    // Uses the same lazy pattern as the line list, keyed by objectIndex and sequentialNo;
    // resetUdfs forces a fresh query on the next call.
    if (udfs == null) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao().queryUserFields(objectIndex, sequentialNo);
        synchronized (this) {
            if (udfs == null) {
                udfs = udfsNew;
            }
        }
    }
    return udfs;
}

@Override
public List<UserFieldsMD> getUserFieldsMD() {
    // Unlike getUdfs, this never queries: it stays null until udfs is loaded, copied or
    // deserialized.
    return udfs;
}

public void init() {
    UserFieldsHelper.initUserFields(udfs, this);
}

public void preCopyFrom(Opportunity object) {

    // Copies fields by reference, so the partner, contact and udfs end up shared with the source;
    // only the line list is a new list. currentStageNo, bpId and objectIndex are not copied here,
    // and copyFrom sets the first two itself.
    sequentialNo = object.sequentialNo;
    opportunityName = object.opportunityName;
    cardCode = object.cardCode;
    customerName = object.customerName;
    salesPerson = object.salesPerson;
    salesPersonName = object.salesPersonName;
    contactPerson = object.contactPerson;
    contactPersonName = object.contactPersonName;
    status = object.status;
    startDate = object.startDate;
    endDate = object.endDate;
    closingDate = object.closingDate;
    closingRate = object.closingRate;
    maxLocalTotal = object.maxLocalTotal;
    this.OpportunitiesLineList = new ArrayList<>();
    if (object.OpportunitiesLineList != null && !object.OpportunitiesLineList.isEmpty()) {
        this.OpportunitiesLineList.clear();
        this.OpportunitiesLineList.addAll(object.OpportunitiesLineList);
    }
    remarks = object.remarks;
    predictedClosingDate = object.predictedClosingDate;
    BusinessPartner = object.BusinessPartner;
    lastStageLineNum = object.lastStageLineNum;
    lastStageKey = object.lastStageKey;
    lastStageName = object.lastStageName;
    lastStageMaxLocalTotal = object.lastStageMaxLocalTotal;
    lastStageClosingRate = object.lastStageClosingRate;
    displayedLastStageClosingRate = object.displayedLastStageClosingRate;
    lastStageStartDate = object.lastStageStartDate;
    lastStageEndDate = object.lastStageEndDate;
    lastStageSalesPersonName = object.lastStageSalesPersonName;
    lastStageSalesPersonCode = object.lastStageSalesPersonCode;
    lastStageStatus = object.lastStageStatus;
    lastStageDocType = object.lastStageDocType;
    lastStageDocTypeDesc = object.lastStageDocTypeDesc;
    lastStageDocNumber = object.lastStageDocNumber;
    lastStageDisplayedDocNumber = object.lastStageDisplayedDocNumber;
    lastStageRemarks = object.lastStageRemarks;
    contact = object.contact;
    bpDisplayedName = object.bpDisplayedName;
    udfs = object.udfs;
}

@Override
public String queryStatement() {
    String sqlQueryCause;
    // Matches the row by sequentialNo; for example, 7 yields the sequentialNo column name followed
    // by " = 7", unquoted because the value is a long.
    sqlQueryCause = String.format("%s = %s", OpportunityDao.Properties.sequentialNo.columnName, sequentialNo);
    return sqlQueryCause;
}

public void refresh() {
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh(this);
}

/**Resets a to-many relationship, making the next get call to query for a fresh result.*/
public synchronized void resetOpportunitiesLineList() {
    // Synchronized so it cannot interleave with the guarded assignment in
    // getOpportunitiesLineList.
    OpportunitiesLineList = null;
}

/**Resets a to-many relationship, making the next get call to query for a fresh result.*/
public synchronized void resetUdfs() {
    udfs = null;
}

@Override
public void save() {
    // Each line is first stamped with this sequentialNo, so it is saved under this opportunity.
    // A line list that was never read is null and is skipped.
    if (this.OpportunitiesLineList != null) {
        for (SalesOpportunitiesLine udf : this.OpportunitiesLineList) {
            udf.sequentialNo = this.sequentialNo;
            udf.save();
        }
    }
    // The partner is saved before the opportunity row, and bpId is read from it afterwards.
    // super.save() therefore stores the partner's id as it stands after that save.
    if (BusinessPartner != null) {
        BusinessPartner.save();
        this.bpId = BusinessPartner.id;
    }
    // User fields are saved against sequentialNo only when they are already in memory; a null list
    // is skipped, not fetched.
    if (udfs != null)
        saveUDF(udfs, sequentialNo);
    // The opportunity row itself is written last, after its dependents.
    super.save();
}

public void setBpDisplayedName() {
    bpDisplayedName = !StringUtils.isEmpty(customerName) ? customerName : cardCode;
}

public void setBpId(long bpId) {
    this.bpId = bpId;
}

/**Please note, setting the to-one relationship does not immediately write the foreign key.*/
public void setBusinessPartner(BusinessPartner BusinessPartner) {
    // Unlike the lazy getter, this sets the resolved key to the partner's id, so the next
    // getBusinessPartner returns this object without touching the DAO. Nothing is written until
    // save or update runs.
    if (BusinessPartner == null) {
        throw new DaoException("To-one property 'bpId' has not-null constraint; cannot set to-one to null");
    }
    synchronized (this) {
        this.BusinessPartner = BusinessPartner;
        bpId = BusinessPartner.getId();
        BusinessPartner__resolvedKey = bpId;
    }
}

public void setCardCode(String cardCode) {
    this.cardCode = cardCode;
}

public void setClosingDate(String closingDate) {
    this.closingDate = closingDate;
}

public void setClosingRate(Double closingRate) {
    this.closingRate = closingRate;
}

public void setContactPerson(String contactPerson) {
    this.contactPerson = contactPerson;
}

public void setContactPersonName(String contactPersonName) {
    this.contactPersonName = contactPersonName;
}

public void setCurrentStageNo(String currentStageNo) {
    this.currentStageNo = currentStageNo;
}

public void setCustomerName(String customerName) {
    this.customerName = customerName;
}

public void setEndDate(String endDate) {
    this.endDate = endDate;
}

public void setMaxLocalTotal(Double maxLocalTotal) {
    this.maxLocalTotal = maxLocalTotal;
}

public void setObjectIndex(Long objectIndex) {
    this.objectIndex = objectIndex;
}

public void setOpportunityName(String opportunityName) {
    this.opportunityName = opportunityName;
}

public void setPredictedClosingDate(String predictedClosingDate) {
    this.predictedClosingDate = predictedClosingDate;
}

public void setRemarks(String remarks) {
    this.remarks = remarks;
}

public void setSalesPerson(String salesPerson) {
    this.salesPerson = salesPerson;
}

public void setSalesPersonName(String salesPersonName) {
    this.salesPersonName = salesPersonName;
}

public void setSequentialNo(long sequentialNo) {
    this.sequentialNo = sequentialNo;
}

public void setSequentialNo(Long sequentialNo) {
    // In this boxed overload, a null argument throws NullPointerException when it is unboxed into
    // the primitive field.
    this.sequentialNo = sequentialNo;
}

public void setStartDate(String startDate) {
    this.startDate = startDate;
}

public void setStatus(String status) {
    this.status = status;
}

/**Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context.*/
public void update() {
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update(this);
}
}
