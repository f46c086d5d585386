/*
 * Links a service call line to a knowledge-base solution by solutionCode and loads that solution
 * on demand through a greenDAO session. getSolution loads and caches the target and remembers the
 * key it loaded for. setSolution updates the object, code and key together. delete, refresh,
 * update and any load in getSolution need __setDaoSession to have attached a session first, or
 * they throw DaoException.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.dao.greendao.ServiceCallSolutionDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import org.greenrobot.greendao.DaoException;

public class ServiceCallSolution  extends BaseBusinessObject {


	public Long serviceCallID;

	@BaseApi.ApiMeta(name = "LineNum")
	public Long lineNum;

	public KnowledgeBaseSolution solution;

	@BaseApi.ApiMeta(name = "SolutionID" )
	public Long solutionCode;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient ServiceCallSolutionDao myDao;

	/**
	 * The solutionCode the cached solution was loaded for; null means nothing has been resolved
	 * yet.
	 */
	private transient Long solution__resolvedKey;

	public ServiceCallSolution() {
	}
	public ServiceCallSolution(Long serviceCallID, Long lineNum, Long solutionCode) {
		this.serviceCallID = serviceCallID;
		this.lineNum = lineNum;
		this.solutionCode = solutionCode;
	}

	@Override
	public void copyFrom(BaseBusinessObject src) {
		// Copying from itself only forces the solution to load, which throws DaoException when no
		// session is attached.
		if (this == src){
			getSolution();
		}else {
			super.copyFrom(src);
			if (src instanceof ServiceCallSolution) {
				ServiceCallSolution ssc = (ServiceCallSolution) src;
				this.serviceCallID = ssc.serviceCallID;
				this.solutionCode = ssc.solutionCode;
				this.lineNum = ssc.lineNum;
				// The source's session is shared, but myDao is not set here, so delete, refresh
				// and update still throw until __setDaoSession is called.
				this.daoSession = ssc.daoSession;
				// Resolves the source's solution first, then copies it into a new object rather
				// than sharing it. This object's resolved key is left as it was, so a later
				// getSolution reloads from the session unless that key already matches the new
				// code.
				ssc.getSolution();
				this.solution = new KnowledgeBaseSolution();
				this.solution.copyFrom(ssc.solution);
			}

		}
	}


	public Long getLineNum() {
		return this.lineNum;
	}
	public void setLineNum(Long lineNum) {
		this.lineNum = lineNum;
	}
	public Long getSolutionCode() {
		return this.solutionCode;
	}
	public void setSolutionCode(Long solutionCode) {
		this.solutionCode = solutionCode;
	}

	public Long getServiceCallID() {
		return this.serviceCallID;
	}
	public void setServiceCallID(Long serviceCallID) {
		this.serviceCallID = serviceCallID;
	}

	/** To-one relationship, resolved on first access. */
	public KnowledgeBaseSolution getSolution() {
		Long __key = this.solutionCode;
		// Reloads when nothing is cached or the code has changed. With code 7 the first call loads
		// key 7 and later calls return the cache, while setSolutionCode(8) makes the next call
		// load key 8.
		if (solution__resolvedKey == null || !solution__resolvedKey.equals(__key)) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			KnowledgeBaseSolutionDao targetDao = daoSession.getKnowledgeBaseSolutionDao();
			KnowledgeBaseSolution solutionNew = targetDao.load(__key);
			// The load runs outside the lock; the lock only makes solution and its key change
			// together.
			synchronized (this) {
				solution = solutionNew;
				solution__resolvedKey = __key;
			}
		}
		return solution;
	}

	public void setSolution(KnowledgeBaseSolution solution) {
		synchronized (this) {
			this.solution = solution;
			solutionCode = solution == null ? null : solution.getSolutionCode();
			solution__resolvedKey = solutionCode;
		}
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getServiceCallSolutionDao() : null;
	}



}
