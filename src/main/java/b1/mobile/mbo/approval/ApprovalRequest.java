/*
 * Approval request entity with its approval lines, mapped to API field names and persisted through
 * a DAO session. Saving writes the request first, then each line it holds, stamped with the
 * request's code. Otherwise the lines are loaded lazily by that code and cached until reset. After
 * JSON deserialization the lines are sorted with the most recently updated first. delete, refresh,
 * update and the lazy line load need __setDaoSession to attach a session first.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class ApprovalRequest extends BaseBusinessObject {
	/**
	 * These match the API names annotated on code and status.
	 */
	public static final String APPROVAL_KEY = "Code";
	public static final String STATUS = "Status";

  	/**
  	 * Primary key; each line stores it in its own code field to link back to this request.
  	 */
  	@BaseApi.ApiMeta(name = "Code")
	public Long code;

  	@BaseApi.ApiMeta(name = "ObjectEntry")
	public Long objectEntry;

  	@BaseApi.ApiMeta(name = "ObjectType")
	public String objectType;

    @BaseApi.ApiMeta(name = "Status")
    public String status;

    /**
     * ApprovalDraft's comparison parses this with DateUtils.dateFormat and creationTime with
     * DateUtils.timeFormat.
     */
    @BaseApi.ApiMeta(name = "CreationDate")
    public String creationDate;

    @BaseApi.ApiMeta(name = "CreationTime")
    public String creationTime;

    @BaseApi.ApiMeta(name = "Remarks")
    public String remarks;

    @BaseApi.ApiMeta(name = "ApprovalTemplatesName")
    public String approvalTemplatesName;

    @BaseApi.ApiMeta(name = "AuthorizationStatus")
    public String authorizationStatus;

	@BaseApi.ApiMeta(name = "OriginatorID")
	public Long originatorID;

	/**
	 * Null means not loaded yet, and getApprovalRequestLines then queries by code.
	 */
	@BaseApi.ApiMeta(name = "ApprovalRequestLines")
	public List<ApprovalRequestLine> approvalRequestLines;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient ApprovalRequestDao myDao;

	public ApprovalRequest() {
	}

	public ApprovalRequest(Long code, Long objectEntry, String objectType, String status, String creationDate, String creationTime, String remarks, String approvalTemplatesName, String authorizationStatus, Long originatorID) {
		this.code = code;
		this.objectEntry = objectEntry;
		this.objectType = objectType;
		this.status = status;
		this.creationDate = creationDate;
		this.creationTime = creationTime;
		this.remarks = remarks;
		this.approvalTemplatesName = approvalTemplatesName;
		this.authorizationStatus = authorizationStatus;
		this.originatorID = originatorID;
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getApprovalRequestDao() : null;
    }

    @Override
    public String queryStatement() {
        // Where-clause fragment that matches this row by code; a code of 42 gives "<code column> =
        // 42".
        return String.format("%s = %s", ApprovalRequestDao.Properties.code.columnName, code);
    }

    @Override
    public void copyFrom(BaseBusinessObject baseBusinessObject) {
        super.copyFrom(baseBusinessObject);
        if (baseBusinessObject instanceof ApprovalRequest) {
            ApprovalRequest approvalRequest = (ApprovalRequest) baseBusinessObject;
            this.code = approvalRequest.code;
            this.objectEntry = approvalRequest.objectEntry;
            this.objectType = approvalRequest.objectType;
            this.status = approvalRequest.status;
            this.creationDate = approvalRequest.creationDate;
            this.creationTime = approvalRequest.creationTime;
            this.remarks = approvalRequest.remarks;
            this.approvalTemplatesName = approvalRequest.approvalTemplatesName;
            this.authorizationStatus = approvalRequest.authorizationStatus;
            this.originatorID = approvalRequest.originatorID;

            // The new list holds the source's line objects themselves, so an edit to a line
            // through either request shows in both. Reading them from the source can query its DAO
            // session when its list is null.
            this.approvalRequestLines = new ArrayList<>();
            List<ApprovalRequestLine> approvalRequestLines = approvalRequest.getApprovalRequestLines();
            if (approvalRequestLines != null && !approvalRequestLines.isEmpty()) {
                this.approvalRequestLines.clear();
                this.approvalRequestLines.addAll(approvalRequestLines);
            }
        }
    }

	/**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

	@Override
	public void save() {
		// The request is saved before its lines, and each line receives this code so that
		// queryApprovalRequestLines(code) finds it later. A null list saves no lines.
		super.save();
		if (approvalRequestLines != null) {
			for (ApprovalRequestLine each : approvalRequestLines) {
	            each.setCode(code);
				each.save();
			}
		}
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}
	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<ApprovalRequestLine> getApprovalRequestLines() {
		// The query runs outside the lock, and the null check is repeated inside it. Only the
		// first thread to take the lock installs its result, so concurrent first calls end up
		// returning one list.
		if (approvalRequestLines == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<ApprovalRequestLine> approvalRequestLinesNew = daoSession.getApprovalRequestLineDao().queryApprovalRequestLines(code);
			synchronized (this) {
				if(approvalRequestLines == null) {
                    this.approvalRequestLines = approvalRequestLinesNew;
				}
			}
        }
		return approvalRequestLines;
	}

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetApprovalRequestLines() {
        // The next get queries again, and changes held only in the old list are no longer
        // reachable from here.
        approvalRequestLines = null;
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        // The list must be non-null after base deserialization, and the comparator puts the most
        // recently updated line first.
        Collections.sort(this.approvalRequestLines, ApprovalRequestLine.ApprovalRequestLineComparator);
    }

    public Long getCode() { return code; }
	public void setCode(Long code) { this.code = code; }

    public Long getObjectEntry() { return objectEntry; }
    public void setObjectEntry(Long objectEntry) { this.objectEntry = objectEntry; }

    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getApprovalTemplatesName() {
        return approvalTemplatesName;
    }

    public void setApprovalTemplatesName(String approvalTemplatesName) {
        this.approvalTemplatesName = approvalTemplatesName;
    }

    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

	public Long getOriginatorID() {
		return originatorID;
	}
	public void setOriginatorID(Long originatorID) {
		this.originatorID = originatorID;
	}
}
