/*
 * Joins one approval request to the draft document it approves. It stores both keys plus the
 * draft's object code and its originator so that lists can be filtered. The related objects are
 * loaded lazily through an attached DAO session and cached for the key they were loaded with, and
 * setting a relation rewrites the matching key. Saving writes the request and the draft before the
 * draft row itself, and the comparator orders drafts with the newest request first.
 * __setDaoSession must attach a session before delete, refresh, update or a lazy load, or those
 * calls throw DaoException.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.ApprovalDraftDao;
import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.DraftForApprovalDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import java.util.Comparator;

import org.greenrobot.greendao.DaoException;

public class ApprovalDraft extends BaseBusinessObject {

	public static final String BROADCAST_CHANGE_TAG = "draft-changes";

	@BaseApi.ApiMeta(name = "ApprovalRequests")
	public ApprovalRequest approvalRequest;

	@BaseApi.ApiMeta(name = "Drafts")
	public DraftForApproval draft;

	/**
	 * Calls compareTo with its arguments swapped, which reverses its ascending order so a sort
	 * puts the newest approval request first. Example: if lhs has an empty creation date and rhs
	 * has one, rhs.compareTo(lhs) returns 1, so lhs sorts after rhs.
	 */
	public static Comparator<ApprovalDraft> ApprovalDraftComparator = new Comparator<ApprovalDraft>() {
		@Override
		public int compare(ApprovalDraft lhs, ApprovalDraft rhs) {
			return rhs.compareTo(lhs);
		}
	};

	/**
	 * Primary key, equal to the related approval request's code; getApprovalRequest loads by this
	 * value.
	 */
	public Long code;
	public Long getCode() {
		return code;
	}
	public void setCode(Long code) {
		this.code = code;
	}

	/**
	 * Key of the related draft; getDraft loads by this value.
	 */
	public Long docEntry;
	public Long getDocEntry() {
		return docEntry;
	}
	public void setDocEntry(Long docEntry) {
		this.docEntry = docEntry;
	}

	public String docObjectCode;
	public String getDocObjectCode() {
		return docObjectCode;
	}
	public void setDocObjectCode(String docObjectCode) {
		this.docObjectCode = docObjectCode;
	}

	public Long originatorID;
	public Long getOriginatorID() {
		return originatorID;
	}
	public void setOriginatorID(Long originatorID) {
		this.originatorID = originatorID;
	}

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient ApprovalDraftDao myDao;

	/**
	 * Key that the cached approvalRequest was loaded or set for; null means not yet resolved, so
	 * the next getApprovalRequest call loads it.
	 */
	private transient Long approvalRequest__resolvedKey;

	/**
	 * Key that the cached draft was loaded or set for, following the same rule with docEntry.
	 */
	private transient Long draft__resolvedKey;

	public ApprovalDraft() {
	}

	public ApprovalDraft(Long code, Long docEntry, String docObjectCode, Long originatorID) {
		this.code = code;
		this.docEntry = docEntry;
		this.docObjectCode = docObjectCode;
		this.originatorID = originatorID;
	}

	/**
	 * Compares by the approval request's creation date, then its creation time; an empty value counts as earlier.
	 */
	private int compareTo(ApprovalDraft rhs) {
		// Stays 0 when both creation dates are empty, or when the dates are equal and both times
		// are empty, so such drafts compare as equal. Both sides must have a non-null
		// approvalRequest.
		int creationDateComparing = 0;
		if (!StringUtils.isEmpty(this.approvalRequest.creationDate) && !StringUtils.isEmpty(rhs.approvalRequest.creationDate)) {
			creationDateComparing = DateUtils.parseDate(DateUtils.dateFormat, this.approvalRequest.creationDate).compareTo(
					DateUtils.parseDate(DateUtils.dateFormat, rhs.approvalRequest.creationDate));
			// The time is parsed with DateUtils.timeFormat and is checked only to break a tie on
			// the date.
			if (creationDateComparing == 0) {
				if (!StringUtils.isEmpty(this.approvalRequest.creationTime) && !StringUtils.isEmpty(rhs.approvalRequest.creationTime)) {
					creationDateComparing = DateUtils.parseDate(DateUtils.timeFormat, this.approvalRequest.creationTime).compareTo(
							DateUtils.parseDate(DateUtils.timeFormat, rhs.approvalRequest.creationTime));
				} else if (!StringUtils.isEmpty(this.approvalRequest.creationTime) && StringUtils.isEmpty(rhs.approvalRequest.creationTime)) {
					return 1;
				} else if (StringUtils.isEmpty(this.approvalRequest.creationTime) && !StringUtils.isEmpty(rhs.approvalRequest.creationTime)) {
					return -1;
				}
			}
		} else if (!StringUtils.isEmpty(this.approvalRequest.creationDate) && StringUtils.isEmpty(rhs.approvalRequest.creationDate)) {
			return 1;
		} else if (StringUtils.isEmpty(this.approvalRequest.creationDate) && !StringUtils.isEmpty(rhs.approvalRequest.creationDate)) {
			return -1;
		}
		return creationDateComparing;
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

	/**
	 * To-one relationship, resolved on first access.
	 */
	public ApprovalRequest getApprovalRequest() {
		// Reloads whenever code has changed since the last resolution, so assigning code directly
		// makes the next call fetch the matching request.
		Long __key = this.code;
		if (approvalRequest__resolvedKey == null || !approvalRequest__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ApprovalRequestDao targetDao = daoSession.getApprovalRequestDao();
			ApprovalRequest approvalRequestNew = targetDao.load(__key);
			// The load runs outside the lock; the lock only makes the new value and its key change
			// together.
			synchronized (this) {
				approvalRequest = approvalRequestNew;
				approvalRequest__resolvedKey = __key;
			}
		}
		return approvalRequest;
	}

	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity, after which delete, refresh, update and unresolved
		// lazy loads throw DaoException.
		myDao = daoSession != null ? daoSession.getApprovalDraftDao() : null;
	}

	@Override
	public String queryStatement() {
		// Where-clause fragment that matches this row by code; a code of 42 gives "<code column> =
		// 42".
		return String.format("%s = %s", ApprovalDraftDao.Properties.code.columnName, code);
	}

	@Override
	public void copyFrom(BaseBusinessObject baseBusinessObject) {
		super.copyFrom(baseBusinessObject);
		if (baseBusinessObject instanceof ApprovalDraft) {
			ApprovalDraft approvalDraft = (ApprovalDraft)baseBusinessObject;
			this.code = approvalDraft.code;
			this.docEntry = approvalDraft.docEntry;
			// New objects are built so that later edits to this draft's relations leave the
			// source's objects unchanged. The source's getters are used, so a source with an
			// unresolved relation must be attached to a session.
			this.approvalRequest = new ApprovalRequest();
			this.approvalRequest.copyFrom(approvalDraft.getApprovalRequest());
			this.draft = new DraftForApproval();
			this.draft.copyFrom(approvalDraft.getDraft());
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
		// The related rows are saved first; both approvalRequest and draft must be non-null here.
		this.approvalRequest.save();
		this.draft.save();
		super.save();
	}

	/** To-one relationship, resolved on first access. */
	public void setApprovalRequest(ApprovalRequest approvalRequest) {
		synchronized (this) {
			this.approvalRequest = approvalRequest;
			// Keeping the key and the resolved key in step lets getApprovalRequest return this
			// object without a reload; null clears the key.
			code = approvalRequest == null ? null : approvalRequest.getCode();
			approvalRequest__resolvedKey = code;
		}
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public DraftForApproval getDraft() {
		Long __key = this.docEntry;
		// Works like getApprovalRequest but is keyed by docEntry.
		if (draft__resolvedKey == null || !draft__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			DraftForApprovalDao targetDao = daoSession.getDraftForApprovalDao();
			DraftForApproval draftNew = targetDao.load(__key);
			synchronized (this) {
				draft = draftNew;
				draft__resolvedKey = __key;
			}
		}
		return draft;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public void setDraft(DraftForApproval draft) {
		synchronized (this) {
			this.draft = draft;
			// Follows the same keying rule as setApprovalRequest, using the draft's docEntry.
			docEntry = draft == null ? null : draft.getDocEntry();
			draft__resolvedKey = docEntry;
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
}
