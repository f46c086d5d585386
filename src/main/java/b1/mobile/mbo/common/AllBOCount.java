/*
 * Carries six per-user document counts mapped from server fields, plus the internal key of the
 * user they belong to. get() first looks up the login user from UserList using the session's login
 * code. That user both narrows the server request through getAdditonCondition() and sets
 * userInternalKey, which queryStatement() uses to select the matching row in the AllBOCount table.
 * copyFrom and the full constructor move the counts as a group.
 */
package b1.mobile.mbo.common;

import app.mobile.android.FeatureFlags;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.dao.greendao.AllBOCountDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.user.User;
import b1.mobile.mbo.user.UserList;

public class AllBOCount extends BaseBusinessObject {
	public static final String BROADCAST_CHANGE_TAG = "AllBOCount-changes";
	/**
	 * Set only by get(), so it stays null before the first get() call and whenever no user matches
	 * the login code.
	 */
	public User smLoginUser = null;
	public String ActivityCountString = null;
	public String OpportunityCountString = null;
	public String OrderCountString = null;
	public String QuotationCountString = null;
	public String DeliveryCountString = null;
	public String InvoiceCountString = null;

	/**
	 * When no user is resolved, or FeatureFlags.isActivityHandledByEnhancement() is true, this
	 * returns no extra condition. Otherwise it filters on HandledBy with the user's internal key;
	 * for example, key 5 gives "$filter=HandledBy%20eq%205", where %20 is an encoded space.
	 */
	@Override
	public String getAdditonCondition() {
		if (FeatureFlags.isActivityHandledByEnhancement()) {
			return "";
		}
		if (smLoginUser != null) {
			return "$filter=HandledBy%20eq%20" + smLoginUser.InternalKey;
		} else {
			return "";
		}
	}

	/**
	 * Ties the counts to one user; queryStatement() reads it, so it must be set by get(), the
	 * constructor or the setter before a lookup.
	 */
	protected Long userInternalKey;

	/**
	 * Copies only the six counts. userInternalKey and smLoginUser keep their current values, so
	 * the target stays bound to its own user.
	 */
	@Override
	public void copyFrom(BaseBusinessObject aRhs) {
		super.copyFrom(aRhs);

		if (aRhs instanceof AllBOCount) {
			AllBOCount rhs = (AllBOCount) aRhs;
			ActivityCount = rhs.ActivityCount;
			OpportunityCount = rhs.OpportunityCount;
			OrderCount = rhs.OrderCount;
			QuotationCount = rhs.QuotationCount;
			DeliveryCount = rhs.DeliveryCount;
			InvoiceCount = rhs.InvoiceCount;
		}
	}

	/**
	 * The user is resolved before delegating because both the filter and userInternalKey depend on
	 * it. If no user matches, userInternalKey keeps whatever value it had.
	 */
	@Override
	public void get(DataAccessListener aListener) {
		smLoginUser = UserList.getInstance().getUserByCode(
				SessionSettings.instance.getLoginUserCode());
		if (smLoginUser != null) {
			userInternalKey = smLoginUser.InternalKey;
		}

		super.get(aListener);
	}

	public AllBOCount() {
		super();
	}

	/**
	 * Sets every count and the user key in one step, without going through get(), so smLoginUser
	 * stays null.
	 */
	public AllBOCount(Long aActivityCount, Long aOpportunityCount, Long aOrderCount, Long aQuotationCount, Long aDeliveryCount, Long aInvoiceCount, Long aUserInternalKey) {
		super();
		ActivityCount = aActivityCount;
		OpportunityCount = aOpportunityCount;
		OrderCount = aOrderCount;
		QuotationCount = aQuotationCount;
		DeliveryCount = aDeliveryCount;
		InvoiceCount = aInvoiceCount;
		userInternalKey = aUserInternalKey;
	}

	@BaseApi.ApiMeta(name = "ActivityCount")
	public Long ActivityCount;

	@BaseApi.ApiMeta(name = "OpportunityCount")
	public Long OpportunityCount;

	@BaseApi.ApiMeta(name = "OrderCount")
	public Long OrderCount;

	@BaseApi.ApiMeta(name = "QuotationCount")
	public Long QuotationCount;

	@BaseApi.ApiMeta(name = "DeliveryCount")
	public Long DeliveryCount;

	@BaseApi.ApiMeta(name = "InvoiceCount")
	public Long InvoiceCount;

	public Long getActivityCount() {
		return ActivityCount;
	}

	public Long getOpportunityCount() {
		return OpportunityCount;
	}

	public Long getOrderCount() {
		return OrderCount;
	}

	public Long getQuotationCount() {
		return QuotationCount;
	}

	public Long getDeliveryCount() {
		return DeliveryCount;
	}

	public Long getInvoiceCount() {
		return InvoiceCount;
	}

	public Long getUserInternalKey() {
		return userInternalKey;
	}

	public void setActivityCount(Long aActivityCount) {
		ActivityCount = aActivityCount;
	}

	public void setOpportunityCount(Long aOpportunityCount) {
		OpportunityCount = aOpportunityCount;
	}

	public void setOrderCount(Long aOrderCount) {
		OrderCount = aOrderCount;
	}

	public void setQuotationCount(Long aQuotationCount) {
		QuotationCount = aQuotationCount;
	}

	public void setDeliveryCount(Long aDeliveryCount) {
		DeliveryCount = aDeliveryCount;
	}

	public void setInvoiceCount(Long aInvoiceCount) {
		InvoiceCount = aInvoiceCount;
	}

	public void setUserInternalKey(Long aUserInternalKey) {
		userInternalKey = aUserInternalKey;
	}

	@Override
	public void save() {
		super.save();
	}

	/**
	 * Condition on the DAO's user key column; for example, key 42 gives "<column> = 42", and a
	 * null key formats as "<column> = null".
	 */
	@Override
	public String queryStatement() {
		return String.format("%s = %s",
				AllBOCountDao.Properties.userInternalKey.columnName, userInternalKey);
	}
}
