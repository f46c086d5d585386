/*
 * A paged list of activities that turns its settings into filter and order clauses for two
 * targets: an OData-style server query (eq, ne, substringof) and a SQLite where clause on the
 * local greenDAO activity table. Its builder supplies extra filter items and a key-value filter
 * map, and the list adds its own date-range, keyword, campaign and login-user conditions. Before
 * any load, get() makes sure the static login user matches the session, because both filter
 * builders read it. Loaded results land in mCollection, are sorted, and are indexed by day in
 * ActivityDateIndex for date-based display.
 */
package b1.mobile.mbo.activity;

import b1.mobile.dao.GreendaoDataAccessObject;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.dao.greendao.ActivityDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.user.User;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.JsonUtils;
import app.mobile.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityList extends BusinessObjectPagingList<Activity> {

	/**
	 * Because this is a constant true, both filter builders add a login-user condition whenever a
	 * login user has been resolved.
	 */
	public static final boolean mFilterByLoginUser=true;		//false: display all activities loaded. true: display only activities of the login user.
	/**
	 * Static, so every list shares it. get() sets it after the user list loads and resets it to
	 * null when the session user changes or loading fails.
	 */
	private static User smLoginUser = null;
	/**
	 * Used as server field names in getOrderByCause and mapped to DAO columns in getOrderByField.
	 */
	static final String[] orderByFieldArray = new String[] { "StartDate",
					"StartTime" };
	protected Date startDateTime = null;
    protected Date endDateTime = null;
	protected ActivityListBuilder mBuilder = null;
	/**
	 * Never reassigned; clear() empties it in place, so a reference obtained from
	 * getSortedActivityList stays current.
	 */
	private ActivityDateIndex sortedActivityList = new ActivityDateIndex();
	
	private ActivityList(){}
	
	public ActivityList(ActivityListBuilder builder) {
		// Ascending order makes getOrderByCause end with "asc", so the earliest activities come
		// first.
		this.isAscending = true;
		this.mBuilder = builder;
	}
    
	public static User getCurrentLoginUser() {
		return smLoginUser;
	}
    
    /**
     * Copies the entity into a fresh Activity and uses it as a query criteria to decide between
     * insert and insertOrReplace. A null dao or a null session writes nothing.
     */
    private void save(AbstractDao dao, Activity entity) {
        if (dao != null) {
            AbstractDaoSession session = dao.getSession();
            Activity criteria = new Activity();

            criteria.copyFrom(entity);

            boolean isExist = GreendaoDataAccessObject.query(criteria);

            if (session != null) {
                if (!isExist) {
                    session.insert(entity);
                } else {
                    session.insertOrReplace(entity);
                }
            }
        }
    }
	
	@Override
	public void clear() {
		// Unlike clearList, this also resets the search keyword and the page index.
		super.clear();
		this.sortedActivityList.clear(); /* clear the index in place so that the reference is kept. */
		this.keyword = "";
		this.pageIndex = 0;
	}
	
	/*
	 * Clears the collection and the date index only.
	 */
	public void clearList(){
		// Keeps keyword and pageIndex, so a reload of the current page does not lose the search.
		this.mCollection.clear();
		this.sortedActivityList.clear();
	}
	
	@Override
	public void copyFrom(List<Activity>resluts){
		// clear() also wipes the keyword and page index, so copying in results starts a fresh
		// search state.
		this.clear();
		this.mCollection.addAll(resluts);
		Iterator<Activity> items = this.mCollection.iterator();
		while(items.hasNext()) {
			Activity activity = items.next();
			//we maintain an index at client side which refers the date range to activities.
			this.sortedActivityList.add(activity);
		}
		// The index is filled before the sort; its per-day lists keep insertion order and are not
		// reordered by this sort.
		Collections.sort(this.mCollection);
	}
	
	@Override
	public void deserializeFromJSON(Object json) throws JSONException {
		super.deserializeFromJSON(json);
		
		Iterator<Activity> activityList = this.mCollection.iterator();
		while(activityList.hasNext()) {
			// initDate runs on each parsed activity before the collection is sorted.
			activityList.next().initDate();
		}
			
		Collections.sort(this.mCollection);
	}
	
	@Override
	public void deserializeFromString(String json) throws JSONException {
		// A null string leaves the current contents untouched.
		if(json!=null){
			this.clearList();
	
			// Server keys map to fields by name, except "Notes" into content, "Details" into
			// remarks and "HandledBy" into assignTo.
			JSONArray activities = new JSONArray(json);	
			
			this.mCollection.ensureCapacity(activities.length());	
			for(int i = 0; i < activities.length();i++ ){
				JSONObject jsonObj = activities.getJSONObject(i);
				Activity activity = new Activity();
				activity.activityCode = JsonUtils.getLongOrNull(jsonObj, "ActivityCode");
				activity.cardCode = JsonUtils.getStringOrNull(jsonObj, "CardCode");
				activity.content = JsonUtils.getStringOrNull(jsonObj, "Notes");
				activity.startDate = JsonUtils.getStringOrNull(jsonObj, "StartDate");
				activity.closed = JsonUtils.getStringOrNull(jsonObj, "Closed");
				activity.docType = JsonUtils.getLongOrNull(jsonObj, "DocType");
				activity.docNum = JsonUtils.getStringOrNull(jsonObj, "DocNum");
				activity.docEntry = JsonUtils.getStringOrNull(jsonObj, "DocEntry");
				activity.priority = JsonUtils.getStringOrNull(jsonObj, "Priority");
				activity.remarks = JsonUtils.getStringOrNull(jsonObj, "Details");
                activity.activity = JsonUtils.getStringOrNull(jsonObj, "Activity");
				activity.startTime = JsonUtils.getStringOrNull(jsonObj, "StartTime");
				activity.endTime = JsonUtils.getStringOrNull(jsonObj, "EndTime");
				activity.assignTo = JsonUtils.getLongOrNull(jsonObj, "HandledBy");
				activity.city = JsonUtils.getStringOrNull(jsonObj, "City");
				activity.street = JsonUtils.getStringOrNull(jsonObj, "Street");
				activity.room = JsonUtils.getStringOrNull(jsonObj, "Room");
				activity.inactiveFlag = JsonUtils.getStringOrNull(jsonObj, "InactiveFlag");
				activity.state = JsonUtils.getStringOrNull(jsonObj, "State");
				activity.country = JsonUtils.getStringOrNull(jsonObj, "Country");
				activity.tentativeFlag = JsonUtils.getStringOrNull(jsonObj, "TentativeFlag");
				activity.endDueDate = JsonUtils.getStringOrNull(jsonObj, "EndDueDate");
				activity.salesOpportunityId = JsonUtils.getLongOrNull(jsonObj, "SalesOpportunityId");
				activity.salesOpportunityLine = JsonUtils.getLongOrNull(jsonObj, "SalesOpportunityLine");
				
				// Only code, name and type of the business partner are read; with no nested
				// object, activity.bp keeps whatever a new Activity holds.
				JSONObject jsonBp = JsonUtils.getJsonObject(jsonObj, "BusinessPartner");
	            if(jsonBp != null){
	            	BusinessPartner bp = new BusinessPartner();
	            	bp.cardCode = JsonUtils.getStringOrNull(jsonBp, "CardCode");
	            	bp.cardName = JsonUtils.getStringOrNull(jsonBp, "CardName");
	            	bp.cardType = JsonUtils.getStringOrNull(jsonBp, "CardType");
	            	activity.bp = bp;
	            }
	           
				// initDate runs before the activity enters the date index and before the sort.
				activity.initDate();
				this.mCollection.add(activity);
				//we maintain an index at client side which refers the date range to activities.
				this.sortedActivityList.add(activity);
			}
			Collections.sort(this.mCollection);
		}	
	}
	

	@Override
	public void get(final DataAccessListener listener) {
//		检查登录用户信息, Check the login user info.
		final UserList user = UserList.getInstance();
		// Loading goes straight ahead only when a cached user exists, its code matches the session
		// login code and the user list is loaded; otherwise users are reloaded first and the list
		// load waits for that.
		if(smLoginUser != null && !StringUtils.isEmpty(smLoginUser.UserCode)
				&& smLoginUser.UserCode.equals(SessionSettings.instance.getLoginUserCode())
				&& user.isDataLoaded()){
				super.get(listener);
		}else{
			// Cleared first, so filters built during the reload leave out the HandledBy condition.
			smLoginUser = null;
			user.get(new DataAccessListener(){
				
				@Override
				public void onDataAccessFailed(CancellableDataAccess dataAccess,
						Throwable tx) {
					// On failure this logs and passes the failure to the caller's listener. The list itself is not loaded here.
					smLoginUser=null;
					Logger.error(tx,"ActivityList: Failed to get current user info");
					if (listener != null) {
						listener.onDataAccessFailed(dataAccess, tx);
					}
				}
	
				@Override
				public void onPostDataAccess(CancellableDataAccess dataAccess) {
				}
	
				@Override
				public void onPostDataAccess() {
				}
	
				@Override
				public void onPreDataAccess(CancellableDataAccess dataAccess) {
				}
	
				@Override
				public void onPreDataAccess() {
				}
	
				@Override
				public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
					// getUserByCode may find no match; then the login user stays null and both
					// filter builders drop the handler condition. setupParams runs before the real
					// load so subclasses can adjust parameters.
					smLoginUser = user.getUserByCode(SessionSettings.instance.getLoginUserCode());
					setupParams();
					
					ActivityList.super.get(listener);
				}
			});
		}
	}

	public List<String> getAllFilterCauseItems(){
		// Never returns null: the base items come first, then the keyword and builder items.
		List<String> filterConditionItems = new ArrayList<String>();
		List<String> filterCauseItems = this.getFilterCauseItems();
		if(filterCauseItems != null && filterCauseItems.size() > 0)
			filterConditionItems.addAll(filterCauseItems);
		List<String> extraFilterCauseItems = this.getExtraFilterCauseItems();
		if(extraFilterCauseItems!=null && extraFilterCauseItems.size()>0)
			filterConditionItems.addAll(extraFilterCauseItems);
		return filterConditionItems;
	}
	
	public Date getEndDateTime() {
		// A copy is returned, so callers cannot move the list's range by mutating the Date.
		return this.endDateTime != null?(Date)this.endDateTime.clone():null;
	}
	
	public List<String>getExtraFilterCauseItems(){
		List<String>extraFilterCauseItems=new ArrayList<String>();
		// Quotes are doubled, so O'Neil becomes 'O''Neil'. "%1s" is a width of one, not a
		// position, so each placeholder consumes the next argument; all three arguments are the
		// same keyword.
		if(!StringUtils.isEmpty(keyword)){
			//quotes are doubled so that the keyword stays inside the string literal
			String escapedKeyword = keyword.replace("'", "''");
			extraFilterCauseItems.add(String.format("(substringof('%1s', CardCode) or substringof('%1s', Details) or substringof('%1s', Notes))",escapedKeyword,escapedKeyword,escapedKeyword));
		}
		//Get external items
		List<String>mExtraItems=this.mBuilder.getFilterCauseItems();
		// Builder items are the same list object on every call and are appended after the keyword
		// clause.
		if(mExtraItems!=null && mExtraItems.size()>0)
			extraFilterCauseItems.addAll(mExtraItems);
		return extraFilterCauseItems;
	}
	public HashMap<String,String>getExtraFilterCauseItemsMap(){
		// This is the builder's own map, so the put writes the keyword into the builder; repeated
		// calls overwrite the same key.
		HashMap<String,String>extraItemMap=this.mBuilder.getFilterCauseItemsMap();
		extraItemMap.put(ActivityListBuilder.ACTIVITY_LIST_FILTER_DETAILS, this.keyword);
		return extraItemMap;
	}
	@Override
	public String getFilterCause() {
		StringBuilder filterCause = new StringBuilder();
		List<String> filterConditionItems = getAllFilterCauseItems();
	    
	    // Items are joined with " and " inside one pair of parentheses: A and B give "(A and B)".
	    // An empty list gives an empty string.
	    if(filterConditionItems != null && filterConditionItems.size() > 0) {
	    	filterCause.append("(");
	    	String[] items = new String[filterConditionItems.size()];
	    	items = filterConditionItems.toArray(items);
	    	filterCause.append(StringUtils.joinRange(items, 0, filterConditionItems.size(), " and "));
	    	filterCause.append(")");
	    }
	    return filterCause.toString();
		
	}
	
	public List<String> getFilterCauseItems() {
		List<String> filterCauseItems = new ArrayList<>();
		
		//filter by current login user.
		if (ActivityList.mFilterByLoginUser) {
			User loginUser = ActivityList.getCurrentLoginUser();
			if (loginUser != null) {
				// The internal key is emitted unquoted, so the server compares it as a number.
				filterCauseItems.add(String.format("HandledBy eq %s", loginUser.InternalKey));
			}

		}
		//Filter out campaign activities.
		filterCauseItems.add(String.format("Activity ne '%s'", "cn_Campaign"));
		
		// Keeps activities that start before the end instant: on an earlier date, or on the same
		// date at an earlier time. This relies on the formatted date and time strings comparing in
		// time order.
		if (this.endDateTime != null) {
			String strEndDate = DateUtils.dateFormat.format(this.endDateTime);
			String strEndTime = DateUtils.timeFormat.format(this.endDateTime);
			filterCauseItems.add(String.format("(StartDate lt '%s' or (StartDate eq '%s' and StartTime lt '%s'))", strEndDate, strEndDate, strEndTime));
		}
        // Keeps activities that end after the start instant, or start after it. Together with the
        // end clause this selects activities that overlap the range.
        if (this.startDateTime != null) {
            String strStartDate = DateUtils.dateFormat.format(this.startDateTime);
            String strStartTime = DateUtils.timeFormat.format(this.startDateTime);
			filterCauseItems.add(String.format("(EndDueDate gt '%s' or (EndDueDate eq '%s' and EndTime gt '%s') or StartDate gt '%s' or (StartDate eq '%s' and StartTime gt '%s') )", strStartDate, strStartDate,strStartTime,strStartDate,strStartDate,strStartTime));
        }
				
		return filterCauseItems;
	}
	
	/*
	 * Filter clauses for the query in the local db, matching the server side filter. */
	public List<String> getFilterCauseItemsForSqlite() {
		// Mirrors the server filter on DAO column names. The login user is matched by the
		// HandledByLoginUser flag "tYES", not by the user key.
		List<String> filterCauseItemsForSqlite = new ArrayList<>();
		if (this.endDateTime != null) {
			String strEndDate = DateUtils.dateFormat.format(this.endDateTime);
			String strEndTime = DateUtils.timeFormat.format(this.endDateTime);
			filterCauseItemsForSqlite.add(String.format("(%s < '%s' or (%s = '%s' and %s < '%s'))", ActivityDao.Properties.StartDate.columnName, strEndDate, ActivityDao.Properties.StartDate.columnName, strEndDate, ActivityDao.Properties.StartTime.columnName, strEndTime));
		}
		if (this.startDateTime != null) {
			String strStartDate = DateUtils.dateFormat.format(this.startDateTime);
			String strStartTime = DateUtils.timeFormat.format(this.startDateTime);
			filterCauseItemsForSqlite.add(String.format("(%s > '%s' or (%s = '%s' and %s > '%s') or %s > '%s' or (%s = '%s' and %s > '%s') )", ActivityDao.Properties.EndDueDate.columnName, strStartDate, ActivityDao.Properties.EndDueDate.columnName, strStartDate, ActivityDao.Properties.EndTime.columnName, strStartTime, ActivityDao.Properties.StartDate.columnName, strStartDate, ActivityDao.Properties.StartDate.columnName, strStartDate, ActivityDao.Properties.StartTime.columnName, strStartTime));
		}

		if(!StringUtils.isEmpty(keyword)){
			//quotes are doubled so that the keyword stays inside the string literal
			String escapedKeyword = keyword.replace("\"", "\"\"");
			filterCauseItemsForSqlite.add(String.format("(%s like \"%%%s%%\" or %s like \"%%%s%%\" or %s like \"%%%s%%\")", ActivityDao.Properties.CardCode.columnName, escapedKeyword, ActivityDao.Properties.Remarks.columnName, escapedKeyword, ActivityDao.Properties.Content.columnName, escapedKeyword));
		}
		//we must filter out campaign activity
		filterCauseItemsForSqlite.add(String.format("%s != '%s'", ActivityDao.Properties.Activity.columnName, "cn_Campaign"));

        //filter by current login user.
		if (ActivityList.mFilterByLoginUser) {
			User loginUser = ActivityList.getCurrentLoginUser();
            if (loginUser != null) {
            	filterCauseItemsForSqlite.add(String.format("%s = '%s'", ActivityDao.Properties.HandledByLoginUser.columnName, "tYES"));
			}
		}
		
		return filterCauseItemsForSqlite;
	}



	@Override
	public String getOrderByCause() {
		// The direction is appended once after the last field, giving "StartDate,StartTime asc".
		StringBuilder orderByClause = new StringBuilder();
		
		for(String orderByFiled: orderByFieldArray) {
			if(orderByClause.length() > 0) {
				orderByClause.append(",");
			}
			
			orderByClause.append(orderByFiled);
		}
		
		if(orderByClause.length() > 0) {
			orderByClause.append(String.format(" %s", (isAscending ? "asc" : "desc")));
		}
		
		return orderByClause.toString();
	}
	
	@Override
	public String getOrderByField() {
		StringBuilder orderByField = new StringBuilder();
		
		for(String orderByFiled: orderByFieldArray) {
			if(orderByField.length() > 0) {
				orderByField.append(",");
			}
			// Only two names exist, so anything other than StartDate maps to the StartTime column.
			Property dbEntityOrderByField = orderByFiled.equals("StartDate") ? ActivityDao.Properties.StartDate : ActivityDao.Properties.StartTime;
			orderByField.append(dbEntityOrderByField.columnName);
		}
			
		return orderByField.toString();
	}
		
	/****************************************** The methods below provide special feature for UI.**********************************************/
	/**
	 * Returns the search keyword, or an empty string if none is set.
	 */
	public String getSearchKeywords(){
		if(this.keyword == null)
			return "";
		return this.keyword;
	}
	
	/**
	 * Search by card code, details or notes.
	 * @param keywords
	 */
	public void setSearchKeywords(String keywords){
		this.keyword=keywords;
		
	}
	
	/**
	 * Handy way for logic, outside method, to judge if search keyword is valid.
	 */
	public boolean isSearchKeywordsExist(){
		return !StringUtils.isEmpty(this.keyword);
	}

	public Date getStartDateTime() {
		return this.startDateTime != null?(Date)this.startDateTime.clone():null;
	}

	public ActivityDateIndex getSortedActivityList() {
		return sortedActivityList;
	}

	@Override
	public String queryStatement() {
		// The list's own clauses and the builder's clauses are each wrapped in parentheses. " and
		// " is inserted only when both parts are non-empty, giving "(A and B) and (C)".
		StringBuilder sqliteClause = new StringBuilder();
		
		List<String> filterConditionItems = getFilterCauseItemsForSqlite();
		
		if(filterConditionItems != null && filterConditionItems.size()!=0) {
			sqliteClause.append("(");
			String[] items = new String[filterConditionItems.size()];
			items = filterConditionItems.toArray(items);
			sqliteClause.append(StringUtils.joinRange(items, 0, filterConditionItems.size(), " and "));
			sqliteClause.append(")");
		}
	    
		List<String> filterExtraConditionItems = this.mBuilder.getFilterCauseItemsForSqlite();
		if(filterExtraConditionItems != null && filterExtraConditionItems.size()>0){
			if(sqliteClause.length()>0)
				sqliteClause.append(" and ");
		}
		if(filterExtraConditionItems != null && filterExtraConditionItems.size()!=0){
			sqliteClause.append("(");
			String[] items = new String[filterExtraConditionItems.size()];
			items = filterExtraConditionItems.toArray(items);
			sqliteClause.append(StringUtils.joinRange(items, 0, filterExtraConditionItems.size(), " and "));
			sqliteClause.append(")");
		}

		return sqliteClause.toString();
	}

	public void setStartDateTime(Date start) {
		// A copy is stored. A null argument throws NullPointerException from clone, so build()
		// only calls this with a set date.
		this.startDateTime = (Date)start.clone();
	}
	
	public void setEndDateTime(Date end) {
		this.endDateTime = (Date)end.clone();
	}
	/**
	 * Empty hook, called after the login user is resolved and before the base load.
	 */
	protected void setupParams() {
	}

	@Override
	public void save() {
	}

	/**
	 * Maps a day to the activities that fall on it. Keys are compared with Date.equals, so
	 * activities share a list only when their day values are exactly equal.
	 */
	public static class ActivityDateIndex {
		private HashMap<Date, ArrayList<Activity>> dateActivities = new HashMap<Date, ArrayList<Activity>>();
	
		private void clear(){
			this.dateActivities.clear();
		}
		
		private void add(Activity activity){
			Date dateT = activity.getOnlyStartDate();
			
			// An activity whose endDueDate differs from startDate is added under every day from
			// its start day to its end day, inclusive: days 3 to 5 index it three times. If the
			// end day is before the start day, the loop does not run and the activity gets no
			// entry.
			if(activity.endDueDate != null && !activity.endDueDate.equals(activity.startDate)){
				//an activity spanning several days is indexed under each of its days
				Date enddate = activity.getOnlyEndDate();
				while(dateT.compareTo(enddate) <= 0) {
					this.addToDate(dateT, activity);
					dateT = DateUtils.addToDate(dateT, Calendar.DAY_OF_MONTH, 1);
				}
			}
			else{
				this.addToDate(dateT, activity);
			}
			
		}
		
		private void addToDate(Date date, Activity activity) {
			if(this.dateActivities.containsKey(date)) {
				this.dateActivities.get(date).add(activity);
			}
			else {
				//new a entry
				ArrayList<Activity> activityCol = new ArrayList<Activity>(50);
				activityCol.add(activity);
				this.dateActivities.put(date, activityCol);
			}
		}
	}
}
