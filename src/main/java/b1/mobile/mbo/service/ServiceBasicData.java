/*
 * Holds one technician's service settings as strings. They are fetched through the
 * CacheBusinessObject path when the network is up and read from a preference store otherwise. save
 * writes every field except id under the keys that getOfflineData reads back, so an offline get
 * returns what the last save stored. getInstance hands out one shared instance created by a holder
 * class, while the public constructor and copyFrom set every field at once.
 */
package b1.mobile.mbo.service;

import app.mobile.android.AppContext;
import app.mobile.android.Application;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.dao.greendao.ServiceBasicDataDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CacheBusinessObject;
import app.mobile.util.PrefsStore;
import app.mobile.util.SystemServices;

public class ServiceBasicData extends CacheBusinessObject {

	/**
	 * Defaults to 1, so with no other id the condition from queryStatement matches id 1.
	 * Preferences never store it, so it keeps its value across offline reads.
	 */
	public Long id = 1l;

	@BaseApi.ApiMeta(name = "AdvancedDashBoard")
	public String advancedDashBoard;

	@BaseApi.ApiMeta(name = "Country")
	public String country;

	@BaseApi.ApiMeta(name = "CustomizedGroup")
	public String customizedGroup;

	@BaseApi.ApiMeta(name = "EnableActualDuration")
	public String enableActualDuration;

	@BaseApi.ApiMeta(name = "EnableEditTime")
	public String enableEditTime;

	@BaseApi.ApiMeta(name = "EnableFollowup")
	public String enableFollowup;

	@BaseApi.ApiMeta(name = "EnableMultipleSchedulings")
	public String enableMultipleSchedulings;

	@BaseApi.ApiMeta(name = "EnableReject")
	public String enableReject;

	@BaseApi.ApiMeta(name = "EnableResign")
	public String enableResign;

	@BaseApi.ApiMeta(name = "EnableSignature")
	public String enableSignature;

	@BaseApi.ApiMeta(name = "EnableStarRating")
	public String enableStarRating;

	@BaseApi.ApiMeta(name = "TechnicianID")
	public String technicianID;

	@BaseApi.ApiMeta(name = "UniqueSerialNo")
	public String uniqueSerialNo;

	@BaseApi.ApiMeta(name = "UserCode")
	public String userCode;

	/**
	 * Starts as "-1" until copyFrom, the full constructor or an offline read replaces it.
	 */
	@BaseApi.ApiMeta(name = "TechnicianSettingsGroupCode")
	public String technicianSettingsGroupCode = "-1";


	@Override
	public void copyFrom(BaseBusinessObject src) {
		// Runs the base copy first. When the source is a ServiceBasicData it then copies all
		// sixteen fields, including id; other source types get only the base copy.
		super.copyFrom(src);
		if (src instanceof ServiceBasicData) {
			ServiceBasicData data = (ServiceBasicData) src;
			id = data.id;
			advancedDashBoard = data.advancedDashBoard;
			country = data.country;
			customizedGroup = data.customizedGroup;
			enableActualDuration = data.enableActualDuration;
			enableEditTime = data.enableEditTime;
			enableFollowup = data.enableFollowup;
			enableMultipleSchedulings = data.enableMultipleSchedulings;
			enableReject = data.enableReject;
			enableResign = data.enableResign;
			enableSignature = data.enableSignature;
			enableStarRating = data.enableStarRating;
			technicianID = data.technicianID;
			technicianSettingsGroupCode = data.technicianSettingsGroupCode;
			uniqueSerialNo = data.uniqueSerialNo;
			userCode = data.userCode;

		}
	}

	// Singleton
	private ServiceBasicData() {
	}

	/**
	 * The JVM initializes this holder class once, on the first getInstance call, so the shared
	 * instance is created lazily and only once without explicit locking.
	 */
	private static class InstanceHolder {
		private static final ServiceBasicData instance = new ServiceBasicData();
	}

	public static ServiceBasicData getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Public and callable anywhere, so instances other than the one from getInstance can exist.
	 * The parameters start with id, userCode and technicianSettingsGroupCode, an order that
	 * differs from the field declarations, so callers must match it by position.
	 */
	public ServiceBasicData(Long id, String userCode,
			String technicianSettingsGroupCode, String advancedDashBoard,
			String country, String customizedGroup, String enableActualDuration,
			String enableEditTime, String enableFollowup,
			String enableMultipleSchedulings, String enableReject,
			String enableResign, String enableSignature, String enableStarRating,
			String technicianID, String uniqueSerialNo) {
		this.id = id;
		this.userCode = userCode;
		this.technicianSettingsGroupCode = technicianSettingsGroupCode;
		this.advancedDashBoard = advancedDashBoard;
		this.country = country;
		this.customizedGroup = customizedGroup;
		this.enableActualDuration = enableActualDuration;
		this.enableEditTime = enableEditTime;
		this.enableFollowup = enableFollowup;
		this.enableMultipleSchedulings = enableMultipleSchedulings;
		this.enableReject = enableReject;
		this.enableResign = enableResign;
		this.enableSignature = enableSignature;
		this.enableStarRating = enableStarRating;
		this.technicianID = technicianID;
		this.uniqueSerialNo = uniqueSerialNo;
	}

	@Override
	public void get(DataAccessListener listener) {
		// Online, the base class performs the fetch and calls the listener. Offline, the fields
		// are filled from preferences and success is reported at once, inside this call, even if
		// nothing was ever saved. A null listener is allowed on this path.
		if (SystemServices.isNetworkAvailable()) {
			super.get(listener);
		} else {
			getOfflineData();
			if (listener != null) {
				listener.onDataAccessSuccess(this);
			}
		}
	}

	@Override
	public String queryStatement() {
		// Builds a condition from the DAO's id column name and the current id, for example
		// "<column> = 1" with the default id.
		return ServiceBasicDataDao.Properties.id.columnName + " = " + id;
	}

	// keys used only in the preference store
	private final static String ENABLE_TECHNICIAN_ID_TAG = "ENABLE_TECHNICIAN_ID_TAG";
	/**
	 * Each key must stay identical between save and getOfflineData; renaming one in only one place
	 * makes offline reads miss the stored value.
	 */
	private final static String ENABLE_UNIQUESERIAL_NO_TAG = "ENABLE_UNIQUESERIAL_NO_TAG";
	private final static String ADVANCE_DASHBORD_TAG = "ADVANCE_DASHBORD_TAG";
	private final static String COUNTRY_TAG = "COUNTRY_TAG";
	private final static String CUSTOMIXED_GROUP_TAG = "CUSTOMIXED_GROUP_TAG";
	private final static String ENABLE_ACTUAL_DURATION_TAG = "ENABLE_ACTUAL_DURATION_TAG";
	private final static String ENABLE_EDIT_TIME_TAG = "ENABLE_EDIT_TIME_TAG";
	private final static String ENABLE_FOLLOW_UP_TAG = "ENABLE_FOLLOW_UP_TAG";
	private final static String ENABLE_MULTIPLE_SCHEDULINGS_TAG = "ENABLE_MULTIPLE_SCHEDULINGS_TAG";
	private final static String ENABLE_REJECT_TAG = "ENABLE_REJECT_TAG";
	private final static String ENABLE_RESIGN_TAG = "ENABLE_RESIGN_TAG";
	private final static String ENABLE_SIGNATURE_TAG = "ENABLE_SIGNATURE_TAG";
	private final static String ENABLE_STAR_RATING_TAG = "ENABLE_STAR_RATING_TAG";
	private final static String USER_CODE_TAG = "USER_CODE_TAG";
	private final static String TECHNICIAN_SETTINGS_GROUP_CODE_TAG = "TECHNICIAN_SETTINGS_GROUP_CODE_TAG";
	/**
	 * Reads each setting back under the key save used. id is not stored, so it keeps its current
	 * value, and setLoaded is called only after all fields are assigned.
	 */
	private void getOfflineData() {
		Application application = AppContext.getApplication();
		// Constructed with the same arguments as the store in save.
		PrefsStore pref = new PrefsStore(application, true);
		userCode = pref.getString(USER_CODE_TAG);
		technicianSettingsGroupCode = pref.getString(TECHNICIAN_SETTINGS_GROUP_CODE_TAG);
		advancedDashBoard = pref.getString(ADVANCE_DASHBORD_TAG);
		country = pref.getString(COUNTRY_TAG);
		customizedGroup = pref.getString(CUSTOMIXED_GROUP_TAG);
		enableActualDuration = pref.getString(ENABLE_ACTUAL_DURATION_TAG);
		enableEditTime = pref.getString(ENABLE_EDIT_TIME_TAG);
		enableFollowup = pref.getString(ENABLE_FOLLOW_UP_TAG);
		enableMultipleSchedulings = pref.getString(ENABLE_MULTIPLE_SCHEDULINGS_TAG);
		enableReject = pref.getString(ENABLE_REJECT_TAG);
		enableResign = pref.getString(ENABLE_RESIGN_TAG);
		enableSignature = pref.getString(ENABLE_SIGNATURE_TAG);
		enableStarRating = pref.getString(ENABLE_STAR_RATING_TAG);
		technicianID = pref.getString(ENABLE_TECHNICIAN_ID_TAG);
		uniqueSerialNo = pref.getString(ENABLE_UNIQUESERIAL_NO_TAG);

		setLoaded();
	}

	@Override
	public void save() {
		Application application = AppContext.getApplication();
		PrefsStore pref = new PrefsStore(application, true);
		pref.putString(USER_CODE_TAG, userCode);
		pref.putString(TECHNICIAN_SETTINGS_GROUP_CODE_TAG, technicianSettingsGroupCode);
		pref.putString(ADVANCE_DASHBORD_TAG, advancedDashBoard);
		pref.putString(COUNTRY_TAG, country);
		pref.putString(CUSTOMIXED_GROUP_TAG, customizedGroup);
		pref.putString(ENABLE_ACTUAL_DURATION_TAG, enableActualDuration);
		pref.putString(ENABLE_EDIT_TIME_TAG, enableEditTime);
		pref.putString(ENABLE_FOLLOW_UP_TAG, enableFollowup);
		pref.putString(ENABLE_MULTIPLE_SCHEDULINGS_TAG, enableMultipleSchedulings);
		pref.putString(ENABLE_REJECT_TAG, enableReject);
		pref.putString(ENABLE_RESIGN_TAG, enableResign);
		pref.putString(ENABLE_SIGNATURE_TAG, enableSignature);
		pref.putString(ENABLE_STAR_RATING_TAG, enableStarRating);
		pref.putString(ENABLE_TECHNICIAN_ID_TAG, technicianID);
		pref.putString(ENABLE_UNIQUESERIAL_NO_TAG, uniqueSerialNo);
	}

	public boolean isUniqueSerialNoNone(){
		// Requires uniqueSerialNo to be set; a null value throws NullPointerException, for example
		// before any get or copy. Only the exact text "usn_None" gives true.
		return uniqueSerialNo.equals("usn_None");
	}

	public boolean isNotEnableMultipleSchedulings(){
		// Has the same null precondition for enableMultipleSchedulings. Only the exact value "tNO"
		// gives true; any other text gives false.
		return enableMultipleSchedulings.equals("tNO");
	}
	/**
	 * These accessors only read or write fields; nothing is persisted until save runs.
	 */
	public String getAdvancedDashBoard() {
		return this.advancedDashBoard;
	}
	public void setAdvancedDashBoard(String advancedDashBoard) {
		this.advancedDashBoard = advancedDashBoard;
	}
	public String getCountry() {
		return this.country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCustomizedGroup() {
		return this.customizedGroup;
	}
	public void setCustomizedGroup(String customizedGroup) {
		this.customizedGroup = customizedGroup;
	}
	public String getEnableActualDuration() {
		return this.enableActualDuration;
	}
	public void setEnableActualDuration(String enableActualDuration) {
		this.enableActualDuration = enableActualDuration;
	}
	public String getEnableEditTime() {
		return this.enableEditTime;
	}
	public void setEnableEditTime(String enableEditTime) {
		this.enableEditTime = enableEditTime;
	}
	public String getEnableFollowup() {
		return this.enableFollowup;
	}
	public void setEnableFollowup(String enableFollowup) {
		this.enableFollowup = enableFollowup;
	}
	public String getEnableMultipleSchedulings() {
		return this.enableMultipleSchedulings;
	}
	public void setEnableMultipleSchedulings(String enableMultipleSchedulings) {
		this.enableMultipleSchedulings = enableMultipleSchedulings;
	}
	public String getEnableReject() {
		return this.enableReject;
	}
	public void setEnableReject(String enableReject) {
		this.enableReject = enableReject;
	}
	public String getEnableResign() {
		return this.enableResign;
	}
	public void setEnableResign(String enableResign) {
		this.enableResign = enableResign;
	}
	public String getEnableSignature() {
		return this.enableSignature;
	}
	public void setEnableSignature(String enableSignature) {
		this.enableSignature = enableSignature;
	}
	public String getEnableStarRating() {
		return this.enableStarRating;
	}
	public void setEnableStarRating(String enableStarRating) {
		this.enableStarRating = enableStarRating;
	}
	public String getTechnicianID() {
		return this.technicianID;
	}
	public void setTechnicianID(String technicianID) {
		this.technicianID = technicianID;
	}
	public String getUniqueSerialNo() {
		return this.uniqueSerialNo;
	}
	public void setUniqueSerialNo(String uniqueSerialNo) {
		this.uniqueSerialNo = uniqueSerialNo;
	}

	public String getUserCode() {
		return this.userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getTechnicianSettingsGroupCode() {
		return this.technicianSettingsGroupCode;
	}
	public void setTechnicianSettingsGroupCode(String technicianSettingsGroupCode) {
		this.technicianSettingsGroupCode = technicianSettingsGroupCode;
	}

	/**
	 * id feeds queryStatement, so changing it changes the condition that method builds.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
}
