/*
 * Holds one service call as a greenDAO-backed entity, together with its lazily loaded schedulings,
 * inventory expense lines, solutions, user-defined fields, attachment and business partner. An
 * instance gets its data from deserializeFromJSON or copyFrom, and both paths end in init(), which
 * links child lines back to this call and copies serviceCallID into them. save() may first take a
 * snapshot of the resolution and user fields into originalJson and then writes the business
 * partner, the attachment, this row and every child. isOfflineEdited compares a fresh snapshot
 * with that stored one, and jsonToBO rolls the object back to it. __setDaoSession must run before
 * any lazy getter, delete, refresh or update, because each of them throws DaoException without a
 * session.
 */
package b1.mobile.mbo.service;

import android.text.TextUtils;
import android.util.Log;

import b1.mobile.businesslogic.servicecall.UserFieldsJson;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.DataUpdateObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.ServiceCallDao;
import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ListUtils;
import app.mobile.util.SystemServices;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCall extends BaseBusinessObject {
    /** Used for active entity operations. */
    private transient ServiceCallDao myDao;
    /**
     * Session behind every lazy relation getter. It is transient, so it is not serialized, and it
     * is set by __setDaoSession or taken from the source object in copyFrom.
     */
    private transient DaoSession daoSession;
    public final static String SERVICE_CALL_TAG = "ServiceCall";
    public static final String BROADCAST_CHANGE_TAG = "service call changed";
    /**
     * A null list means "not loaded yet". getSchedulings queries the database on first access, and
     * resetSchedulings sets the field back to null to force a new query.
     */
    @ApiMeta(name = "ServiceCallSchedulings") public List<Scheduling> schedulings;
    @ApiMeta(name = "ServiceCallInventoryExpenses") public List<ServiceCallInventory> serviceCallInventoryExpenses;
    @ApiMeta(name = "ServiceCallSolutions") public List<ServiceCallSolution> serviceCallSolutions;
    @ApiMeta(name = "UserDefinedFields") public List<UserFieldsMD> udfs;
    @ApiMeta(name = "BusinessPartner") public BusinessPartner BusinessPartner;
    @ApiMeta(name = "Attachment") public Attachment attachment;
    /**
     * JSON key under which getOriginal stores the resolution and from which jsonToBO(String)
     * restores it, so the two must use the same key.
     */
    public static final String RESOLUTION = "resolution";
    public final static String TABLE_NAME = "OSCL";

    /**
     * Together with serviceCallID, this selects this call's rows in the getUdfs query. It defaults
     * to the service-call type constant whenever the no-arg constructor is used.
     */
    public Long objectIndex = UserFieldsHelper.SERVICE_CALL_TYPE;
    /**
     * jsonToBO resets this to false when offline edits are discarded.
     */
    public boolean failToBeUploaded = false;

    @ApiMeta(name = "ServiceCallID") public Long serviceCallID;
    @ApiMeta(name = "DocNum") public Long docNum;
    @ApiMeta(name = "BelongsToAQueue") public String belongsToAQueue;
    @ApiMeta(name = "CallType") public String CallType;
    @ApiMeta(name = "ContractID") public String contractID;
    @ApiMeta(name = "contactCode") public String ContactCode;
    @ApiMeta(name = "CustomerCode") public String customerCode;
    @ApiMeta(name = "CustomerName") public String customerName;
    @ApiMeta(name = "BPContactPerson") public String bpContactPerson;
    @ApiMeta(name = "BPPhone1") public String bpPhone1;
    @ApiMeta(name = "BPPhone2") public String bpPhone2;
    @ApiMeta(name = "BPCellular") public String bpCellular;
    @ApiMeta(name = "BPShipToCode") public String bpShipToCode;
    @ApiMeta(name = "BPShipToAddress") public String bpShipToAddress;
    @ApiMeta(name = "BPBillToCode") public String bpBillToCode;
    @ApiMeta(name = "BPBillToAddress") public String bpBillToAddress;
    @ApiMeta(name = "BPFax") public String bpFax;
    @ApiMeta(name = "BPeMail") public String bpEMail;
    @ApiMeta(name = "BPProjectCode") public String bpProject;
    @ApiMeta(name = "BPTerritory") public String bpTerritory;
    @ApiMeta(name = "BPTerritoryDescription") public String bpTerritoryDescription;
    @ApiMeta(name = "ContractEndDate") public String contractEndDate;
    @ApiMeta(name = "Description") public String descriptions;
    @ApiMeta(name = "InternalSerialNum") public String internalSerialNum;
    @ApiMeta(name = "ItemCode") public String itemCode;
    @ApiMeta(name = "ItemDescription") public String itemDescription;
    @ApiMeta(name = "ItemGroupCode") public String itemGroupCode;
    @ApiMeta(name = "ManufacturerSerialNum") public String manufacturerSerialNum;
    @ApiMeta(name = "Origin") public String origin;
    @ApiMeta(name = "Phone1") public String phone1;
    @ApiMeta(name = "Priority") public String priority;
    @ApiMeta(name = "ProblemType") public String problemType;
    @ApiMeta(name = "ProblemSubType") public String problemSubType;
    @ApiMeta(name = "Queue") public String queue;
    @ApiMeta(name = "Subject") public String subject;
    @ApiMeta(name = "SupplementaryCode") public String supplementaryCode;
    @ApiMeta(name = "TechnicianCode") public String technicianCode;
    @ApiMeta(name = "Resolution") public String resolution;
    @ApiMeta(name = "Telephone") public String telephone;
    @ApiMeta(name = "ContactName") public String contactName;
    @ApiMeta(name = "OriginName") public String originName;
    @ApiMeta(name = "CallTypeName") public String callTypeName;
    @ApiMeta(name = "ProblemTypeName") public String problemTypeName;
    @ApiMeta(name = "ProblemSubTypeName") public String problemSubTypeName;
    @ApiMeta(name = "UpdateDate") public String updateDate;
    @ApiMeta(name = "UpdatedTime") public String updateTime;

    /**
     * Key of the business partner relation. getBusinessPartner loads by this id, and
     * saveWithoutJson overwrites it with the saved partner's id.
     */
    public long bpId;
    /**
     * Key of the attachment relation. getAttachment loads by this value, and saveWithoutJson and
     * setAttachment overwrite it from the attachment.
     */
    public long AbsoluteEntry;
    /**
     * Snapshot string produced by getOriginal. It is the baseline for isOfflineEdited and the
     * source that jsonToBO restores from.
     */
    public String originalJson;
    /**
     * When set, it makes isOfflineEdited report an edit even if the resolution and user-field
     * snapshot is unchanged. jsonToBO clears it.
     */
    public boolean isOfflineAttachmentEdited;
    public boolean operateFollowUp = false;

    /**
     * The relation fields stay null here, so the first getter call loads each one through the
     * session.
     */
    public ServiceCall() {}

    /**
     * Assigns plain columns only. It neither calls init nor attaches a session, so the relation
     * lists stay null until a getter loads them.
     */
    public ServiceCall(Long docNum, String belongsToAQueue, String CallType, String contractID, String ContactCode,
            String customerCode, String customerName, String bpContactPerson, String bpPhone1, String bpPhone2,
            String bpCellular, String bpShipToCode, String bpShipToAddress, String bpBillToCode,
            String bpBillToAddress, String bpFax, String bpEMail, String bpProject, String bpTerritory,
            String bpTerritoryDescription, String contractEndDate, String descriptions, String internalSerialNum,
            String itemCode, String itemDescription, String itemGroupCode, String manufacturerSerialNum,
            String origin, String phone1, String priority, String problemType, String problemSubType, String queue,
            Long serviceCallID, String subject, String supplementaryCode, String technicianCode, String resolution,
            String telephone, String contactName, String originName, String callTypeName, String problemTypeName,
            String problemSubTypeName, String updateDate, String updateTime, Long objectIndex, long AbsoluteEntry,
            long bpId, boolean isOfflineAttachmentEdited, boolean failToBeUploaded, String originalJson) {
        this.docNum = docNum;
        this.belongsToAQueue = belongsToAQueue;
        this.CallType = CallType;
        this.contractID = contractID;
        this.ContactCode = ContactCode;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.bpContactPerson = bpContactPerson;
        this.bpPhone1 = bpPhone1;
        this.bpPhone2 = bpPhone2;
        this.bpCellular = bpCellular;
        this.bpShipToCode = bpShipToCode;
        this.bpShipToAddress = bpShipToAddress;
        this.bpBillToCode = bpBillToCode;
        this.bpBillToAddress = bpBillToAddress;
        this.bpFax = bpFax;
        this.bpEMail = bpEMail;
        this.bpProject = bpProject;
        this.bpTerritory = bpTerritory;
        this.bpTerritoryDescription = bpTerritoryDescription;
        this.contractEndDate = contractEndDate;
        this.descriptions = descriptions;
        this.internalSerialNum = internalSerialNum;
        this.itemCode = itemCode;
        this.itemDescription = itemDescription;
        this.itemGroupCode = itemGroupCode;
        this.manufacturerSerialNum = manufacturerSerialNum;
        this.origin = origin;
        this.phone1 = phone1;
        this.priority = priority;
        this.problemType = problemType;
        this.problemSubType = problemSubType;
        this.queue = queue;
        this.serviceCallID = serviceCallID;
        this.subject = subject;
        this.supplementaryCode = supplementaryCode;
        this.technicianCode = technicianCode;
        this.resolution = resolution;
        this.telephone = telephone;
        this.contactName = contactName;
        this.originName = originName;
        this.callTypeName = callTypeName;
        this.problemTypeName = problemTypeName;
        this.problemSubTypeName = problemSubTypeName;
        this.updateDate = updateDate;
        this.updateTime = updateTime;
        this.objectIndex = objectIndex;
        this.AbsoluteEntry = AbsoluteEntry;
        this.bpId = bpId;
        this.isOfflineAttachmentEdited = isOfflineAttachmentEdited;
        this.failToBeUploaded = failToBeUploaded;
        this.originalJson = originalJson;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Without a DAO, the entity was never attached through __setDaoSession, or it was detached
        // by passing null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Passing null detaches the entity. After that, delete, refresh, update and every lazy getter
     * whose value is not already cached throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getServiceCallDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject other) {
        // Copying onto itself only forces the lazy relations to load, so that they are held in
        // memory. Each loaded user field also gets its metadata copied.
        if (this == other) {
            // resolve the lazily loaded relations
            this.getServiceCallInventoryExpenses();
            this.getSchedulings();
            this.getUdfs();
            for (UserFieldsMD udfmd : this.getUdfs()) {
                UserFieldsMD.copyMetaData(udfmd);
            }
            this.getAttachment();
            return;
        }

        // The base class copies its own state first. For a source that is not a ServiceCall,
        // nothing more is copied.
        super.copyFrom(other);

        if (other instanceof ServiceCall) {
            ServiceCall thatMBO = (ServiceCall) other;

            this.docNum = thatMBO.docNum;
            this.belongsToAQueue = thatMBO.belongsToAQueue;
            this.CallType = thatMBO.CallType;
            this.contractID = thatMBO.contractID;
            this.ContactCode = thatMBO.ContactCode;
            this.customerCode = thatMBO.customerCode;
            this.customerName = thatMBO.customerName;
            this.bpContactPerson = thatMBO.bpContactPerson;
            this.bpPhone1 = thatMBO.bpPhone1;
            this.bpPhone2 = thatMBO.bpPhone2;
            this.bpCellular = thatMBO.bpCellular;
            this.bpShipToCode = thatMBO.bpShipToCode;
            this.bpShipToAddress = thatMBO.bpShipToAddress;
            this.bpBillToCode = thatMBO.bpBillToCode;
            this.bpBillToAddress = thatMBO.bpBillToAddress;
            this.bpFax = thatMBO.bpFax;
            this.bpEMail = thatMBO.bpEMail;
            this.bpProject = thatMBO.bpProject;
            this.bpTerritory = thatMBO.bpTerritory;
            this.bpTerritoryDescription = thatMBO.bpTerritoryDescription;
            this.contractEndDate = thatMBO.contractEndDate;
            this.descriptions = thatMBO.descriptions;
            this.internalSerialNum = thatMBO.internalSerialNum;
            this.itemCode = thatMBO.itemCode;
            this.itemDescription = thatMBO.itemDescription;
            this.itemGroupCode = thatMBO.itemGroupCode;
            this.manufacturerSerialNum = thatMBO.manufacturerSerialNum;
            this.origin = thatMBO.origin;
            this.phone1 = thatMBO.phone1;
            this.priority = thatMBO.priority;
            this.problemType = thatMBO.problemType;
            this.problemSubType = thatMBO.problemSubType;
            this.queue = thatMBO.queue;
            this.serviceCallID = thatMBO.serviceCallID;
            this.subject = thatMBO.subject;
            this.technicianCode = thatMBO.technicianCode;
            this.resolution = thatMBO.resolution;
            this.telephone = thatMBO.telephone;
            this.contactName = thatMBO.contactName;
            this.originName = thatMBO.originName;
            this.callTypeName = thatMBO.callTypeName;
            this.problemTypeName = thatMBO.problemTypeName;
            this.problemSubTypeName = thatMBO.problemSubTypeName;
            this.updateDate = thatMBO.updateDate;
            this.updateTime = thatMBO.updateTime;

            this.bpId = thatMBO.bpId;
            this.AbsoluteEntry = thatMBO.AbsoluteEntry;
            this.originalJson = thatMBO.originalJson;
            this.isOfflineAttachmentEdited = thatMBO.isOfflineAttachmentEdited;
            // Calling the getter on the source can run a database load. If the source has no
            // session and its partner key has not been resolved, it throws DaoException.
            this.BusinessPartner = thatMBO.getBusinessPartner();
            // This reference is replaced by a fresh copy below whenever the source has an
            // attachment.
            this.attachment = thatMBO.getAttachment();

            this.failToBeUploaded = thatMBO.failToBeUploaded;
            this.supplementaryCode = thatMBO.supplementaryCode;

            // Each scheduling is deep-copied into a new object. A null or empty source list leaves
            // this object's current schedulings untouched rather than clearing them.
            List<Scheduling> list = thatMBO.getSchedulings();
            if (list != null && !list.isEmpty()) {
                if (this.schedulings == null) {
                    this.schedulings = new ArrayList<Scheduling>();
                }
                this.schedulings.clear();
                for (Scheduling scheduling : list) {
                    Scheduling s = new Scheduling();
                    s.copyFrom(scheduling);
                    this.schedulings.add(s);
                }
            }

            // The same rule applies as for schedulings: lines are deep-copied, and an empty source
            // keeps the existing list.
            List<ServiceCallInventory> inventories = thatMBO.getServiceCallInventoryExpenses();
            if (inventories != null && !inventories.isEmpty()) {
                if (this.serviceCallInventoryExpenses == null) {
                    this.serviceCallInventoryExpenses = new ArrayList<ServiceCallInventory>();
                }
                this.serviceCallInventoryExpenses.clear();
                for (ServiceCallInventory scIE : inventories) {
                    ServiceCallInventory s = new ServiceCallInventory();
                    s.copyFrom(scIE);
                    this.serviceCallInventoryExpenses.add(s);
                }
            }

            copyFromSolutions(thatMBO);

            // User fields are always rebuilt from the source, even when the source has none,
            // unlike the lists above.
            this.udfs = new ArrayList<UserFieldsMD>();
            UserFieldsHelper.cloneUserFields(this.udfs, thatMBO.getUdfs());

            if (thatMBO.getAttachment() != null) {
                this.attachment = new Attachment();
                this.attachment.copyFrom(thatMBO.getAttachment());
            }

            // The session is taken over only after the solutions were copied, so the solutions
            // copied above got the session this object held before the copy.
            this.daoSession = thatMBO.daoSession;

            // Relinks the copied schedulings and child lines to this object and filters the
            // inventory lines, as after deserialization.
            init();
        }
    }

    /**
     * Deep-copies the source's solutions and attaches each copy to this object's current session.
     * As with the other lists, an empty or null source leaves the existing solutions in place.
     */
    private void copyFromSolutions(ServiceCall thatMBO) {
        List<ServiceCallSolution> solutions = thatMBO.getServiceCallSolutions();
        if (ListUtils.isNotEmpty(solutions)) {
            if (this.serviceCallSolutions == null) {
                this.serviceCallSolutions = new ArrayList<ServiceCallSolution>();
            }
            this.serviceCallSolutions.clear();
            for (ServiceCallSolution solution : solutions) {
                ServiceCallSolution s = new ServiceCallSolution();
                s.copyFrom(solution);
                s.__setDaoSession(daoSession);
                this.serviceCallSolutions.add(s);
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object object) throws JSONException {
        // The base class fills the fields from JSON first. init then links children and propagates
        // serviceCallID, exactly as copyFrom does.
        super.deserializeFromJSON(object);

        init();
    }

    /** Restores the named field from originalJson. */
    private void jsonToBO(String resolutionName) {
        UserFieldsJson.setFieldFromJson(resolutionName, originalJson, this);
    }

    
    /**
     * Builds the snapshot JSON from the resolution and the user fields. isOfflineEdited compares
     * its string form character for character with originalJson, so any change to what goes in
     * here changes what counts as an edit.
     */
    private String getOriginal() {
        JSONObject json = new JSONObject();
        
        UserFieldsJson.putNullableString(json, RESOLUTION, resolution);
        // save udfs
        UserFieldsJson.putUserFields(json, udfs);

        return json.toString();
    }

    /**
     * Returns true as soon as one inventory expense line reports true. It reads the field
     * directly, so a list that is not loaded or is empty yields false without querying.
     */
    public boolean enableSOForTicket() {

        if (ListUtils.isNotEmpty(serviceCallInventoryExpenses)) {
            for (ServiceCallInventory serviceCallInventory : serviceCallInventoryExpenses) {
                if (serviceCallInventory.enableSOForTicket()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The order matters. initScheduling links the schedulings and drops inventory lines that are
     * not item lines before the ids are propagated, and a null or empty itemGroupCode becomes "".
     * For example, a call with id 42 and two solutions ends with both solutions having
     * serviceCallID 42.
     */
    public void init() {
        UserFieldsHelper.initUserFields(udfs, this);
        initScheduling();
        itemGroupCode = TextUtils.isEmpty(itemGroupCode) ? "" : itemGroupCode;
        if (ListUtils.isNotEmpty(this.serviceCallInventoryExpenses)) {
            for (ServiceCallInventory sci : this.serviceCallInventoryExpenses) {
                sci.serviceCallID = this.serviceCallID;
            }
        }
        if (ListUtils.isNotEmpty(this.serviceCallSolutions)) {
            for (ServiceCallSolution scs : this.serviceCallSolutions) {
                scs.serviceCallID = this.serviceCallID;
            }
        }
    }

    /** Called after copyFrom or deserializeFromJSON. */
    
    private void initScheduling() {
        // The back-reference is set before sheduling.init(), so that each scheduling's init can
        // already see its parent call.
        if (ListUtils.isNotEmpty(this.schedulings)) {
            for (Scheduling sheduling : this.schedulings) {
                sheduling.serviceCall = this;
                sheduling.init();
            }
        }
        // Filtering runs before the id loop, so lines that are removed are never touched.
        removeNotItemDocEntry();
        if (ListUtils.isNotEmpty(this.serviceCallInventoryExpenses)) {
            for (ServiceCallInventory scIE : this.serviceCallInventoryExpenses) {
                scIE.serviceCallID = serviceCallID;
            }
        }
    }

    /**
     * Fills the given scheduling from the first in-memory scheduling whose lineNum matches, where
     * two null lineNums also count as a match. If schedulings has lineNums [1, 2] and the argument
     * has 2, it copies from the second. When nothing matches, the argument is left unchanged.
     */
    public void initScheduling(Scheduling scheduling) {
        if (ListUtils.isNotEmpty(this.schedulings)) {
            for (Scheduling sheduling : this.schedulings) {
                Log.e(""+sheduling.lineNum, ""+scheduling.lineNum);
                if (sheduling.lineNum == null && scheduling.lineNum == null) {
                    Log.e("copy", "copyFrom");
                    scheduling.copyFrom(sheduling);
                    return;
                }
                if (sheduling.lineNum != null && scheduling.lineNum != null && sheduling.lineNum.equals(scheduling.lineNum)) {
                    Log.e("copy", "copyFrom2");
                    scheduling.copyFrom(sheduling);
                    return;
                }
            }
        }
    }

    /**
     * Keeps only inventory lines whose specificDocumentType equals "dDocument_Items". Walking from
     * the last index down means a removal never shifts a line that has not been checked yet: with
     * size 3, removing index 2 leaves indexes 0 and 1 in place.
     */
    private void removeNotItemDocEntry() {
        if (serviceCallInventoryExpenses != null) {
            int i = serviceCallInventoryExpenses.size() - 1;
            for (; i >= 0; i--) {
                if (!serviceCallInventoryExpenses.get(i).specificDocumentType.equals("dDocument_Items")) {
                    serviceCallInventoryExpenses.remove(i);
                }
            }
        }
    }
    /**
     * Lazy to-one relation keyed by AbsoluteEntry. The resolved key remembers which key was last
     * loaded, so the load runs only on first use or after AbsoluteEntry changes. Whatever load
     * returns, null included, is cached until the key changes again.
     */
    public Attachment getAttachment() {
        long __key = this.AbsoluteEntry;
        if (attachment__resolvedKey == null || !attachment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Attachment attachmentNew = (Attachment) daoSession.getAttachmentDao().load(__key);
            // The object and its key are set together under the lock, so other synchronized code
            // never sees one without the other.
            synchronized (this) {
                attachment = attachmentNew;
            	attachment__resolvedKey = __key;
            }
        }
        return attachment;
    }

    /**
     * Rejects null. It copies the attachment's AbsoluteEntry into this object and marks that key
     * as resolved, so the next getAttachment returns this instance without reloading.
     */
    public void setAttachment(Attachment attachment) {
        if (attachment == null) {
            throw new DaoException("To-one property 'AbsoluteEntry' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.attachment = attachment;
            AbsoluteEntry = attachment.getAbsoluteEntry();
            attachment__resolvedKey = AbsoluteEntry;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity
     * context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Finds all {@link Scheduling} by ServiceCallId.
     *
     * @return the schedulings
     */
    public List<Scheduling> getSchedulings() {
        // The query runs outside the lock and is stored only if no other thread set the field
        // meanwhile, in which case that thread's list is kept. An empty result is still a non-null
        // list, so it is cached and not queried again.
        if (schedulings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Scheduling> schedulingsNew = daoSession.getSchedulingDao().queryByServiceCall(serviceCallID);
            synchronized (this) {
                if (schedulings == null) {
                    schedulings = schedulingsNew;
                }
            }
        }
        return schedulings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSchedulings() {
        schedulings = null;
    }

    /**
     * Finds all {@link ServiceCallInventory} by ServiceCallId.
     *
     * @return the servicecallinventoryExpenses
     */
    public List<ServiceCallInventory> getServiceCallInventoryExpenses() {
        // Same lazy pattern as getSchedulings, queried by serviceCallID. Note that init and
        // removeNotItemDocEntry change the cached list in place.
        if (serviceCallInventoryExpenses == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ServiceCallInventory> servicecallinventoryExpensesNew = daoSession.getServiceCallInventoryDao().queryByServiceCall(serviceCallID);
            synchronized (this) {
                if (serviceCallInventoryExpenses == null) {
                    serviceCallInventoryExpenses = servicecallinventoryExpensesNew;
                }
            }
        }
        return serviceCallInventoryExpenses;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetServiceCallInventoryExpenses() {
        serviceCallInventoryExpenses = null;
    }

    /**
     * Finds all {@link ServiceCallSolution} by ServiceCallId.
     *
     * @return the serviceCallSolutions
     */
    public List<ServiceCallSolution> getServiceCallSolutions() {
        // Same lazy pattern, queried by serviceCallID. Solutions loaded here keep whatever session
        // the DAO gave them.
        if (serviceCallSolutions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ServiceCallSolution> solutionsNew = daoSession.getServiceCallSolutionDao().queryByServiceCall(serviceCallID);
            synchronized (this) {
                if (serviceCallSolutions == null) {
                    serviceCallSolutions = solutionsNew;
                }
            }
        }
        return serviceCallSolutions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetServiceCallSolutions() {
        serviceCallSolutions = null;
    }

    /**
     * Finds all {@link UserFieldsMD} by ServiceCallId.
     *
     * @return the UserFields
     */
    public List<UserFieldsMD> getUdfs() {
        // User fields are selected by both objectIndex and serviceCallID, so both must already be
        // set before the first call.
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao().queryByObject(objectIndex, serviceCallID);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    /** To-one relationship, as returned by the DAO. */
    public BusinessPartner getBusinessPartner() {
        // Lazy to-one relation keyed by bpId. It reloads whenever bpId differs from the key last
        // resolved. Because bpId is a primitive long, an unset id loads key 0.
        long __key = this.bpId;
        if (BusinessPartner__resolvedKey == null || !BusinessPartner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BusinessPartner BusinessPartnerNew = daoSession.getBusinessPartnerDao().load(__key);
            synchronized (this) {
                BusinessPartner = BusinessPartnerNew;
            	BusinessPartner__resolvedKey = __key;
            }
        }
        return BusinessPartner;
    }

    /**
     * Rejects null. It takes bpId from the partner and marks it as resolved, so the next
     * getBusinessPartner does not hit the database.
     */
    public void setBusinessPartner(BusinessPartner partner) {
        if (partner == null) {
            throw new DaoException("To-one property 'bpId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            BusinessPartner = partner;
            bpId = partner.getId();
            BusinessPartner__resolvedKey = bpId;
        }
    }

    /**
     * A null here means the relation has never been resolved, which forces the first getter call
     * to load it.
     */
    private transient Long BusinessPartner__resolvedKey;
    private transient Long attachment__resolvedKey;

    /**
     * Only the to-many lists are cleared. The business partner and the attachment stay cached
     * until their keys change.
     */
    @Override
    public void reset() {
        // reset the lazily loaded lists to null, so they are obtained again from the
        // database.
        resetSchedulings();
        resetServiceCallInventoryExpenses();
        resetServiceCallSolutions();
        resetUdfs();
    }

    /**
     * A new snapshot is taken only when the network is available and this object was not read from
     * SQLite. Otherwise the earlier originalJson stays as the baseline, so edits made offline
     * still compare against it.
     */
    @Override
    public void save() {
        // entities not read from SQLite record their current state as originalJson
        if (SystemServices.isNetworkAvailable() && !isGetFromSQLite()) {
            saveOriginalJson();
        }
        saveWithoutJson();
    }

    private void saveOriginalJson() {
        originalJson = getOriginal();
    }

    /**
     * The business partner and the attachment are saved first because their ids are copied into
     * bpId and AbsoluteEntry before super.save writes this row. Children are saved after it.
     * Fields are read directly, so a relation that was never loaded is skipped rather than
     * fetched.
     */
    public void saveWithoutJson() {
        if(null != BusinessPartner){
            // The partner is initialized before it is saved, the same step this object runs after
            // copy or deserialization.
            BusinessPartner.init();
            BusinessPartner.save();
            bpId = BusinessPartner.id;
        }
        if (attachment != null) {
            attachment.save();
            AbsoluteEntry = attachment.AbsoluteEntry;
        }
        super.save();
        if (ListUtils.isNotEmpty(schedulings)) {
            for (Scheduling scheduling : schedulings) {
                scheduling.save();
            }
        }
        if (ListUtils.isNotEmpty(serviceCallInventoryExpenses)) {
            for (ServiceCallInventory sCIE : serviceCallInventoryExpenses) {
                sCIE.save();
            }
        }
        if (ListUtils.isNotEmpty(serviceCallSolutions)) {
            for (ServiceCallSolution solution : serviceCallSolutions) {
                solution.save();
            }
        }

        if (udfs != null) {
            // User fields are written against serviceCallID, so the id must be final at this
            // point.
            saveUDF(udfs, serviceCallID);
        }
    }


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Builds a WHERE fragment from the id column name. For serviceCallID 42 this gives "<column> =
     * 42".
     */
    @Override
    public String queryStatement() {
        return String.format("%s = %s", ServiceCallDao.Properties.ServiceCallID.columnName, serviceCallID);
    }

    /**
     * serviceCallID must be set, because toString is called on it directly.
     */
    @Override
    public String getKeyValue() {
        return serviceCallID.toString();
    }

    @Override
    public Class<? extends DataAccess> getUpdateDataAccessClass() {
        return DataUpdateObject.class;
    }
    /**
     * Returns the field as it stands, so this is null when the user fields were never loaded or
     * deserialized.
     */
    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        return udfs;
    }
    /** Checks if an update process should be executed for the service call. */
    public boolean isOfflineEdited() {
        boolean isEqual = getOriginal().equals(originalJson);
        //if isEqual is true, to check schedulings
        if (isEqual && ListUtils.isNotEmpty(schedulings)) {
            for (Scheduling scheduling : schedulings) {
                if (scheduling.isOfflineEdited()) {
                    return true;
                }
            }
        }
        //no scheduling edited: check attachment
        if (isEqual && isOfflineAttachmentEdited) {
            return isOfflineAttachmentEdited;
        }
        return !isEqual;
    }

    /** discards of all the edits made offline by setting the object to online values. */
    public void jsonToBO() {
        jsonToBO(RESOLUTION);
        if (ListUtils.isNotEmpty(schedulings)) {
            for (Scheduling scheduling : schedulings) {
                scheduling.jsonToBO();
            }
        }
        if (attachment != null) {
            // The attachment discards its own offline changes, scoped by this call's id.
            attachment.discard(serviceCallID);
        }

        // downwards handle UserDefinedFields
        UserFieldsJson.applyJsonToFields(originalJson, udfs);

        isOfflineAttachmentEdited = false;
        failToBeUploaded = false;
    }

    /**
     * True only for the exact string "tYES". A null or any other value gives false.
     */
    public boolean isBelongToAQueue() {
        return "tYES".equals(belongsToAQueue);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public long getAbsoluteEntry() {
        return AbsoluteEntry;
    }

    /**
     * Changing the key directly makes the next getAttachment reload, because it no longer matches
     * the resolved key.
     */
    public void setAbsoluteEntry(long AbsoluteEntry) {
        this.AbsoluteEntry = AbsoluteEntry;
    }

    public String getBelongsToAQueue() {
        return belongsToAQueue;
    }

    /**
     * Only the exact value "tYES" makes isBelongToAQueue return true.
     */
    public void setBelongsToAQueue(String belongsToAQueue) {
        this.belongsToAQueue = belongsToAQueue;
    }

    public String getBpBillToAddress() {
        return bpBillToAddress;
    }

    public void setBpBillToAddress(String bpBillToAddress) {
        this.bpBillToAddress = bpBillToAddress;
    }

    public String getBpBillToCode() {
        return bpBillToCode;
    }

    public void setBpBillToCode(String bpBillToCode) {
        this.bpBillToCode = bpBillToCode;
    }

    public String getBpCellular() {
        return bpCellular;
    }

    public void setBpCellular(String bpCellular) {
        this.bpCellular = bpCellular;
    }

    public String getBpContactPerson() {
        return bpContactPerson;
    }

    public void setBpContactPerson(String bpContactPerson) {
        this.bpContactPerson = bpContactPerson;
    }

    public String getBpEMail() {
        return bpEMail;
    }

    public void setBpEMail(String bpEMail) {
        this.bpEMail = bpEMail;
    }

    public String getBpFax() {
        return bpFax;
    }

    public void setBpFax(String bpFax) {
        this.bpFax = bpFax;
    }

    public long getBpId() {
        return bpId;
    }

    /**
     * Changing the key directly makes the next getBusinessPartner reload. saveWithoutJson
     * overwrites it when a partner object is held.
     */
    public void setBpId(long bpId) {
        this.bpId = bpId;
    }

    public String getBpPhone1() {
        return bpPhone1;
    }

    public void setBpPhone1(String bpPhone1) {
        this.bpPhone1 = bpPhone1;
    }

    public String getBpPhone2() {
        return bpPhone2;
    }

    public void setBpPhone2(String bpPhone2) {
        this.bpPhone2 = bpPhone2;
    }

    public String getBpProject() {
        return bpProject;
    }

    public void setBpProject(String bpProject) {
        this.bpProject = bpProject;
    }

    public String getBpShipToAddress() {
        return bpShipToAddress;
    }

    public void setBpShipToAddress(String bpShipToAddress) {
        this.bpShipToAddress = bpShipToAddress;
    }

    public String getBpShipToCode() {
        return bpShipToCode;
    }

    public void setBpShipToCode(String bpShipToCode) {
        this.bpShipToCode = bpShipToCode;
    }

    public String getBpTerritory() {
        return bpTerritory;
    }

    public void setBpTerritory(String bpTerritory) {
        this.bpTerritory = bpTerritory;
    }

    public String getBpTerritoryDescription() {
        return bpTerritoryDescription;
    }

    public void setBpTerritoryDescription(String bpTerritoryDescription) {
        this.bpTerritoryDescription = bpTerritoryDescription;
    }

    public String getCallType() {
        return CallType;
    }

    public void setCallType(String CallType) {
        this.CallType = CallType;
    }

    public String getCallTypeName() {
        return callTypeName;
    }

    public void setCallTypeName(String callTypeName) {
        this.callTypeName = callTypeName;
    }

    public String getContactCode() {
        return ContactCode;
    }

    public void setContactCode(String ContactCode) {
        this.ContactCode = ContactCode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public String getContractID() {
        return contractID;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public Long getDocNum() {
        return docNum;
    }

    public void setDocNum(Long docNum) {
        this.docNum = docNum;
    }

    public boolean getFailToBeUploaded() {
        return failToBeUploaded;
    }

    /**
     * jsonToBO resets this to false.
     */
    public void setFailToBeUploaded(boolean failToBeUploaded) {
        this.failToBeUploaded = failToBeUploaded;
    }

    public String getInternalSerialNum() {
        return internalSerialNum;
    }

    public void setInternalSerialNum(String internalSerialNum) {
        this.internalSerialNum = internalSerialNum;
    }

    public boolean getIsOfflineAttachmentEdited() {
        return isOfflineAttachmentEdited;
    }

    /**
     * Setting this true makes isOfflineEdited report an edit even when the snapshot matches.
     */
    public void setIsOfflineAttachmentEdited(boolean isOfflineAttachmentEdited) {
        this.isOfflineAttachmentEdited = isOfflineAttachmentEdited;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    /**
     * A null or empty value set here becomes "" the next time init runs.
     */
    public void setItemGroupCode(String itemGroupCode) {
        this.itemGroupCode = itemGroupCode;
    }

    public String getManufacturerSerialNum() {
        return manufacturerSerialNum;
    }

    public void setManufacturerSerialNum(String manufacturerSerialNum) {
        this.manufacturerSerialNum = manufacturerSerialNum;
    }

    public Long getObjectIndex() {
        return objectIndex;
    }

    /**
     * This only affects the getUdfs query while udfs is still null. An already-loaded list is not
     * re-queried.
     */
    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * This replaces the baseline that isOfflineEdited compares against and that jsonToBO restores
     * from.
     */
    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getProblemSubType() {
        return problemSubType;
    }

    public void setProblemSubType(String problemSubType) {
        this.problemSubType = problemSubType;
    }

    public String getProblemSubTypeName() {
        return problemSubTypeName;
    }

    public void setProblemSubTypeName(String problemSubTypeName) {
        this.problemSubTypeName = problemSubTypeName;
    }

    public String getProblemType() {
        return problemType;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public String getProblemTypeName() {
        return problemTypeName;
    }

    public void setProblemTypeName(String problemTypeName) {
        this.problemTypeName = problemTypeName;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * The resolution is part of the snapshot, so changing it makes isOfflineEdited return true
     * until the snapshot matches again.
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    /**
     * Already-loaded child lines keep their old serviceCallID until init runs, and loaded lists
     * are not re-queried for the new id.
     */
    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSupplementaryCode() {
        return supplementaryCode;
    }

    public void setSupplementaryCode(String supplementaryCode) {
        this.supplementaryCode = supplementaryCode;
    }

    public String getTechnicianCode() {
        return technicianCode;
    }

    public void setTechnicianCode(String technicianCode) {
        this.technicianCode = technicianCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
