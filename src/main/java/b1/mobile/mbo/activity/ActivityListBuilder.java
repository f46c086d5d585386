/*
 * Configures and creates ActivityList instances. Each constructor fills three matching filter
 * stores: a key-value map, server filter strings and SQLite filter strings. It also prepares a
 * template Activity preset with the business partner or sales document a new activity should
 * carry. build() creates the list once, choosing the enhanced variant by feature flag, passes the
 * date range on and caches the result. The list reads the filter lists live through the getters on
 * each query.
 */
package b1.mobile.mbo.activity;

import app.mobile.android.FeatureFlags;
import b1.mobile.businesslogic.activity.ActivityBiz;
import b1.mobile.dao.greendao.ActivityDao;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ActivityListBuilder implements Serializable {
	/**
	 * Stays null when the boolean constructor is given false, so callers of getActivityTemplate
	 * must allow null.
	 */
	protected Activity mActivityTemplate = null;
	protected HashMap<String, String> mFilterCauseItemsMap = new HashMap<>();
	/**
	 * The getters return these lists themselves, not copies, so later changes are seen by the
	 * list.
	 */
	protected List<String> mFilterCauseItems = new LinkedList<>();				//Filter string list for server side API calls, wrap with apostrophe for string value.
	protected List<String> mFilterCauseItemsForSqlite = new LinkedList<>();	//Filter string list for query in local db, wrap with apostrophe for string value.

	private Date mStartDate = null;
    private Date mEndDate = null;

	//retrofit.
	public static String ACTIVITY_LIST_FILTER_CARD_CODE="CardCode";
	public static String ACTIVITY_LIST_FILTER_DOC_TYPE="DocType";
	public static String ACTIVITY_LIST_FILTER_DOC_ENTRY="DocEntry";
	public static String ACTIVITY_LIST_FILTER_CLOSED="Closed";
	public static String ACTIVITY_LIST_FILTER_INACTIVE="InactiveFlag";
	//Search by details
	public static String ACTIVITY_LIST_FILTER_DETAILS="Details";
	public static String ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_ID="SalesOpportunityId";
	public static String ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_LINE="SalesOpportunityLine";
	
	private BusinessPartner mBP = null;
	private BaseSalesDocument mSalesDoc = null;
	private ActivityList mProvidedActivityList = null;
	private ActivityListBuilder(){}
	/**
	 * A null bp is allowed; the template then has no partner, no filters are added and only the
	 * current-month range is set.
	 */
	public ActivityListBuilder(BusinessPartner bp){
		this.mActivityTemplate = ActivityBiz.createActivity();
		this.mBP = bp;
		this.mActivityTemplate.bp = bp;
		if(bp != null){
			//Business partner info
			this.mActivityTemplate.cardCode = bp.cardCode;
			this.mActivityTemplate.cardName = bp.cardName;
			this.mActivityTemplate.phone = StringUtils.nullToEmpty(bp.phone);
			// The first contact person becomes the default contact for a new activity.
			if(this.mBP.contacts != null && this.mBP.contacts.size() > 0){
				this.mActivityTemplate.contactPersonCode = this.mBP.contacts.get(0).internalCode;
				this.mActivityTemplate.contactPersonName = this.mBP.contacts.get(0).name;
			}
			
			//retrofit
			mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_CARD_CODE, bp.cardCode);
			// Quotes in the card code are doubled, so C'1 gives CardCode eq 'C''1'.
			mFilterCauseItems.add(String.format("%s eq '%s'", ACTIVITY_LIST_FILTER_CARD_CODE, escapeQuotes(bp.cardCode)));
			mFilterCauseItemsForSqlite.add(String.format("%s = '%s'", ActivityDao.Properties.CardCode.columnName, escapeQuotes(bp.cardCode)));
		}
		setmStartDate(DateUtils.getFirstDayOfMonth());
		setmEndDate(DateUtils.getLastDayOfMonth());
	}
	public ActivityListBuilder(BaseSalesDocument sdoc){
		// The partner constructor runs first, so partner filters and the month range precede the
		// document filters. getObjType must parse as a long or this throws NumberFormatException.
		this(sdoc.getBusinessPartner());
		this.mSalesDoc = sdoc;
		this.mActivityTemplate.docType = Long.parseLong(sdoc.getObjType());
		this.mActivityTemplate.docNum = sdoc.getDocNum();
		this.mActivityTemplate.docEntry = sdoc.getDocEntry().toString();

		//retrofit
		mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_DOC_TYPE, sdoc.getObjType());
		mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_DOC_ENTRY, sdoc.getDocEntry().toString());
		mFilterCauseItems.add(String.format("%s eq '%s'", ACTIVITY_LIST_FILTER_DOC_TYPE, escapeQuotes(sdoc.getObjType())));
		// The doc entry is inserted through its string form without quote doubling.
		mFilterCauseItems.add(String.format("%s eq '%s'", ACTIVITY_LIST_FILTER_DOC_ENTRY, sdoc.getDocEntry()));
		mFilterCauseItemsForSqlite.add(String.format("%s = '%s'", ActivityDao.Properties.DocType.columnName, escapeQuotes(sdoc.getObjType())));
		mFilterCauseItemsForSqlite.add(String.format("%s = '%s'", ActivityDao.Properties.DocEntry.columnName, sdoc.getDocEntry()));

	}
	/**
	 * No filters are added; a null bound stays null and build() then leaves that side of the
	 * list's range unset.
	 */
	public ActivityListBuilder(Date start, Date end){
		this.mActivityTemplate = ActivityBiz.createActivity();
		this.mStartDate = start != null?(Date)start.clone():null;
		this.mEndDate = end!= null?(Date)end.clone():null;
	}
	
	/** 
	 * @param applyDefault whether keeps to use the default filter conditions.
	 * 
	 * */
	public ActivityListBuilder(boolean applyDefault){
		// With false there is no template, no filter and no date range, so the list keeps only its
		// own campaign and user conditions.
		if(applyDefault == false){
			this.mActivityTemplate = null;
		}else{
			this.mActivityTemplate = ActivityBiz.createActivity();
			//retrofit
			mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_INACTIVE, "tNO");
			mFilterCauseItemsMap.put(ACTIVITY_LIST_FILTER_CLOSED, "tNO");
			
			mFilterCauseItems.add(String.format("%s ne '%s'", ACTIVITY_LIST_FILTER_INACTIVE, "tYES"));
			mFilterCauseItems.add(String.format("%s ne '%s'", ACTIVITY_LIST_FILTER_CLOSED, "tYES"));
			mFilterCauseItemsForSqlite.add(String.format("%s != '%s'", ActivityDao.Properties.InactiveFlag.columnName, "tYES"));
			mFilterCauseItemsForSqlite.add(String.format("%s != '%s'", ActivityDao.Properties.Closed.columnName, "tYES"));

		}
	}
	public ActivityList build(){
		if (mProvidedActivityList == null){
			// Only the first call creates the list; the dates are copied at that moment, so later
			// setmStartDate or setmEndDate calls do not reach a list already built.
			mProvidedActivityList = FeatureFlags.isActivityHandledByEnhancement() ? new ActivityListEnhancement(this) : new ActivityList(this);
			if(this.mStartDate != null)
				mProvidedActivityList.setStartDateTime(this.mStartDate);
			if(this.mEndDate != null)
				mProvidedActivityList.setEndDateTime(this.mEndDate);
		}
		return mProvidedActivityList;
	}
	
	public Activity getActivityTemplate(){
		return this.mActivityTemplate;
	}
	public BusinessPartner getBP(){
		return this.mBP;
	}
	public Date getEndDate() {
		return mEndDate;
	}
	
	/**
	 * Filter cause rules for retrofit.
	 */
	public List<String> getFilterCauseItems() {
		return mFilterCauseItems;
	}

	/**
	 * Filter cause rules for greendao.
	 */
	public List<String> getFilterCauseItemsForSqlite() {
		return mFilterCauseItemsForSqlite;
	}

	public HashMap<String,String> getFilterCauseItemsMap(){
		return this.mFilterCauseItemsMap;
	}

	public BaseSalesDocument getSalesDocument(){
		return this.mSalesDoc;
	}
	public Date getStartDate() {
		return mStartDate;
	}
	public void setActivityList(ActivityList activitieyList){
		// Replaces the cached instance; build() then returns it without applying this builder's
		// dates.
		this.mProvidedActivityList = activitieyList;
	}
	public void setmEndDate(Date mEndDate) {
		// Stores the reference as given, unlike the date-range constructor, which clones.
		this.mEndDate = mEndDate;

	}

	public void setmStartDate(Date mStartDate) {
		this.mStartDate = mStartDate;
	}

	//quotes are doubled so that the value stays inside the string literal
	private static String escapeQuotes(String value) {
		// Null stays null, and String.format then writes the text "null" into the filter.
		return value == null ? null : value.replace("'", "''");
	}
	
}
