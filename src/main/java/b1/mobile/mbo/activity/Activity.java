/*
 * Activity records an activity business object: its columns are public fields that BaseApi reads
 * through ApiMeta keys, and it is also a greenDAO entity bound to a DaoSession. After
 * deserializeFromJSON fills the fields, init prepares user fields and parses the start and end
 * strings into dtStartDate and dtEndDate, and compareTo orders activities by those cached dates.
 * The business partner, recipient, check-ins and user fields load lazily from the session the
 * first time they are asked for, and each getter throws DaoException when there is no session.
 * copyFrom either forces those loads on itself or copies another activity. save writes the
 * children first and then calls super.save.
 */
package b1.mobile.mbo.activity;

import android.text.TextUtils;

import b1.service.mobile.android.R;
import b1.mobile.businesslogic.activity.ActivityBiz;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.ActivityDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.FieldValueAccessor;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

/**
 * Activities sort by dtStartDate and then by activityCode. getFieldValue and setFieldValue change
 * how a few fields are read and written by reflection; every other field goes through the Field
 * object unchanged.
 */
public class Activity extends BaseBusinessObject implements FieldValueAccessor, Comparable<Activity> {
	public static final String TABLE_NAME = "OCLG";
	public static final String BROADCAST_CHANGE_TAG = "activity-changes";
	
	/**
	 * Each ApiMeta name links the field to a key in P. Fields without the annotation, such as
	 * cardName, the edit strings, bpId and the cached dates, have no key.
	 */
	@BaseApi.ApiMeta(name = P.HANDLE_BY_CURRENT_USER)public String handledByCurrentUser;
	@BaseApi.ApiMeta(name = P.ACTIVITY)public String activity;
	@BaseApi.ApiMeta(name = P.ACTIVITY_CODE) public Long activityCode;
	@BaseApi.ApiMeta(name = P.PREVIOUS_ACTIVITY_CODE)public Long previousActivityCode;
	@BaseApi.ApiMeta(name = P.ACTIVITY_TYPE)public Long activityType;
	@BaseApi.ApiMeta(name = P.ACTIVITY_TYPE_NAME)public String activityTypeName;
	@BaseApi.ApiMeta(name = P.ASSIGNEE)public Long assignee;
	@BaseApi.ApiMeta(name = P.ASSIGN_TO)public Long assignTo;
	@BaseApi.ApiMeta(name = P.ASSIGN_TO_RECIPIENT)public Long assignToRecipient;
	@BaseApi.ApiMeta(name = P.HANDLED_BY_NAME) public String handledByName;
	@BaseApi.ApiMeta(name = P.CARD_CODE)public String cardCode;
	/**
	 * cardName has no ApiMeta key and is set only by the constructor, preCopyFrom and the setter.
	 */
	public String cardName;
	@BaseApi.ApiMeta(name = P.CLOSED)public String closed;
	@BaseApi.ApiMeta(name = P.CONTACT_PERSON_CODE)public Long contactPersonCode;
	@BaseApi.ApiMeta(name = P.CONTACT_PERSON_NAME)public String contactPersonName;
	/**
	 * content is bound to the Notes key and remarks to Details, so the field names do not match
	 * their keys.
	 */
	@BaseApi.ApiMeta(name = P.NOTES)public String content;
	@BaseApi.ApiMeta(name = P.DOC_ENTRY)public String docEntry;
	@BaseApi.ApiMeta(name = P.DOC_NUM)public String docNum;
	@BaseApi.ApiMeta(name = P.DOC_TYPE)public Long docType;
	/**
	 * endDueDate and endTime are separate strings; getEndDateTime joins them into one Date.
	 */
	@BaseApi.ApiMeta(name = P.END_DUE_DATE) public String endDueDate;
	@BaseApi.ApiMeta(name = P.END_TIME)public String endTime;
	@BaseApi.ApiMeta(name = P.INACTIVE_FLAG)public String inactiveFlag;
	@BaseApi.ApiMeta(name = P.SALES_OPPORTUNITY_ID) public Long salesOpportunityId;
	@BaseApi.ApiMeta(name = P.SALES_OPPORTUNITY_LINE) public Long salesOpportunityLine;
	@BaseApi.ApiMeta(name = P.PERSONAL_FLAG)public String personalFlag;
	@BaseApi.ApiMeta(name = P.PHONE)public String phone;
	@BaseApi.ApiMeta(name = P.DETAILS)public String remarks;
	/**
	 * startDate and startTime are parsed together by getStartDateTime, and initDate caches the
	 * result in dtStartDate.
	 */
	@BaseApi.ApiMeta(name = P.START_DATE)public String startDate;
	@BaseApi.ApiMeta(name = P.START_TIME)public String startTime;
	public String startDateTimeForEdit;
	public String endDateTimeForEdit;
	@BaseApi.ApiMeta(name = P.STATUS)public Long status;
	@BaseApi.ApiMeta(name = P.SUBJECT)public Long subject;
	@BaseApi.ApiMeta(name = P.SUBJECT_DESCRIPTION) public String subjectDescription;
	@BaseApi.ApiMeta(name = P.TENTATIVE_FLAG)public String tentativeFlag;
	@BaseApi.ApiMeta(name = P.STREET)public String street;
	@BaseApi.ApiMeta(name = P.CITY)public String city;
	@BaseApi.ApiMeta(name = P.STATE)public String state;
	@BaseApi.ApiMeta(name = P.COUNTRY)public String country;
	@BaseApi.ApiMeta(name = P.ROOM)public String room;
	@BaseApi.ApiMeta(name = P.PRIORITY)public String priority;
	@BaseApi.ApiMeta(name = P.ATTACHMENTS)public Attachment attachment;

	/**
	 * bpId is the key that getBp loads the partner by. It is a primitive, so an activity that
	 * never had it set loads key 0. setBp and save both update it.
	 */
	public long bpId;
	/**
	 * bp holds the cached partner. It is valid only while bp__resolvedKey equals bpId.
	 */
	@BaseApi.ApiMeta(name = P.BUSINESS_PARTNER_VALUES)public BusinessPartner bp;
	@BaseApi.ApiMeta(name = P.UDFS)public List<UserFieldsMD> udfs;
	/**
	 * A null checkIns means the list is not loaded yet, and getCheckIns will query it. An empty
	 * list counts as loaded.
	 */
	@BaseApi.ApiMeta(name = P.CHECK_IN_LIST_PARAMS)public List<ActivityCheckIn> checkIns;
	/**
	 * recipient is cached against recipient__resolvedKey and loaded by the key in
	 * assignToRecipient.
	 */
	@BaseApi.ApiMeta(name = P.RECIPIENT)public ActivityRecipient recipient;
	/**
	 * address starts non-null. setFieldValue never replaces it, and getFieldValue builds the
	 * address text from the activity itself rather than from this field.
	 */
	public Address address = new Address();

	/**
	 * objectIndex is the first argument getUdfs passes to queryUserFields. The full constructor
	 * overwrites it, so it can end up null there.
	 */
	public Long objectIndex = UserFieldsHelper.ACTIVITY_TYPE;
	/**
	 * udfIdList is emptied at the start of every save.
	 */
	public ArrayList<Long> udfIdList = new ArrayList<Long>();

	public String handleByDisplay;

	/**
	 * dtStartDate and dtEndDate are set only by initDate. If you change startDate or startTime
	 * without calling initDate, compareTo keeps sorting on the old value.
	 */
	public Date dtStartDate;
	public Date dtEndDate;
	
	public double lat = 0.0;
	public double lng = 0.0;

	/**
	 * The key strings in P are compile-time constants, so ApiMeta can use them and getKeyName can
	 * return ACTIVITY_CODE. Some keys differ from the field names, for example ASSIGN_TO maps to
	 * "HandledBy" and PREVIOUS_ACTIVITY_CODE to "PreviousActivity".
	 */
	public class P {
		public static final String HANDLE_BY_CURRENT_USER = "HandledByCurrentUser";
		public static final String ACTIVITY = "Activity";
		public static final String ACTIVITY_CODE = "ActivityCode";
		public static final String PREVIOUS_ACTIVITY_CODE = "PreviousActivity";
		public static final String ACTIVITY_TYPE = "ActivityType";
		public static final String ACTIVITY_TYPE_NAME = "ActivityTypeName";
		public static final String ASSIGNEE = "Assignee";
		public static final String ASSIGN_TO = "HandledBy";
		public static final String ASSIGN_TO_RECIPIENT = "HandledByRecipientList";
		public static final String HANDLED_BY_NAME = "HandledByName";
		public static final String CARD_CODE = "CardCode";
		public static final String CLOSED = "Closed";
		public static final String CONTACT_PERSON_CODE = "ContactPersonCode";
		public static final String CONTACT_PERSON_NAME = "ContactPersonName";
		public static final String NOTES = "Notes";
		public static final String DOC_ENTRY = "DocEntry";
		public static final String DOC_NUM = "DocNum";
		public static final String DOC_TYPE = "DocType";
		public static final String END_DUE_DATE = "EndDueDate";
		public static final String END_TIME = "EndTime";
		public static final String INACTIVE_FLAG = "InactiveFlag";
		public static final String SALES_OPPORTUNITY_ID = "SalesOpportunityId";
		public static final String SALES_OPPORTUNITY_LINE = "SalesOpportunityLine";
		public static final String PERSONAL_FLAG = "PersonalFlag";
		public static final String PHONE = "Phone";
		public static final String DETAILS = "Details";
		public static final String START_DATE = "StartDate";
		public static final String START_TIME = "StartTime";
		public static final String STATUS = "Status";
		public static final String SUBJECT = "Subject";
		public static final String SUBJECT_DESCRIPTION = "SubjectDescription";
		public static final String TENTATIVE_FLAG = "TentativeFlag";
		public static final String STREET = "Street";
		public static final String CITY = "City";
		public static final String STATE = "State";
		public static final String COUNTRY = "Country";
		public static final String ROOM = "Room";
		public static final String PRIORITY = "Priority";
		public static final String ATTACHMENTS = "Attachment";
		
		// nested serialization
		public static final String BUSINESS_PARTNER_VALUES = "BusinessPartner";
		public static final String CHECK_IN_LIST_PARAMS = "CheckInListParams";
		public static final String RECIPIENT = "ActivityRecipient";
		public static final String UDFS = "UserDefinedFields";
	}

	/**
	 * clone uses this constructor. Every field keeps its declared default: address and udfIdList
	 * are new objects, objectIndex holds the activity type, and there is no DAO session.
	 */
	public Activity() {
	}

	/**
	 * This constructor assigns every column field. bp, udfs, checkIns, recipient and attachment
	 * stay null, so on an attached entity they load lazily on first access.
	 */
	public Activity(String handledByCurrentUser, String activity,
			Long activityCode, Long previousActivityCode, Long activityType,
			String activityTypeName, Long assignee, Long assignTo,
			Long assignToRecipient, String handledByName, String cardCode,
			String cardName, String closed, Long contactPersonCode,
			String contactPersonName, String content, String docEntry,
			String docNum, Long docType, String endDueDate, String endTime,
			String inactiveFlag, Long salesOpportunityId, Long salesOpportunityLine,
            String personalFlag, String phone, String remarks, String startDate,
			String startTime, String startDateTimeForEdit,
			String endDateTimeForEdit, Long status, Long subject,
			String subjectDescription, String tentativeFlag, String street,
			String city, String state, String country, String room,
			String priority, long bpId, Long objectIndex) {
		this.handledByCurrentUser = handledByCurrentUser;
		this.activity = activity;
		this.activityCode = activityCode;
		this.previousActivityCode = previousActivityCode;
		this.activityType = activityType;
		this.activityTypeName = activityTypeName;
		this.assignee = assignee;
		this.assignTo = assignTo;
		this.assignToRecipient = assignToRecipient;
		this.handledByName = handledByName;
		this.cardCode = cardCode;
		this.cardName = cardName;
		this.closed = closed;
		this.contactPersonCode = contactPersonCode;
		this.contactPersonName = contactPersonName;
		this.content = content;
		this.docEntry = docEntry;
		this.docNum = docNum;
		this.docType = docType;
		this.endDueDate = endDueDate;
		this.endTime = endTime;
		this.inactiveFlag = inactiveFlag;
		this.salesOpportunityId = salesOpportunityId;
		this.salesOpportunityLine = salesOpportunityLine;
		this.personalFlag = personalFlag;
		this.phone = phone;
		this.remarks = remarks;
		this.startDate = startDate;
		this.startTime = startTime;
		this.startDateTimeForEdit = startDateTimeForEdit;
		this.endDateTimeForEdit = endDateTimeForEdit;
		this.status = status;
		this.subject = subject;
		this.subjectDescription = subjectDescription;
		this.tentativeFlag = tentativeFlag;
		this.street = street;
		this.city = city;
		this.state = state;
		this.country = country;
		this.room = room;
		this.priority = priority;
		this.bpId = bpId;
		this.objectIndex = objectIndex;
	}
	
	/**
	 * This is a shallow copy. bp, udfs and recipient end up as the same instances the other
	 * activity holds. bp__resolvedKey is copied along with bpId, so getBp on the copy reuses bp
	 * without a reload. recipient__resolvedKey, checkIns, handledByCurrentUser, objectIndex,
	 * attachment and the cached dates are not copied.
	 */
	private void preCopyFrom(Activity another) {
		activity = another.activity;
		activityCode = another.activityCode;
		previousActivityCode = another.previousActivityCode;
		activityType = another.activityType;
		activityTypeName = another.activityTypeName;
		assignee = another.assignee;
		assignTo = another.assignTo;
		assignToRecipient = another.assignToRecipient;
		handledByName = another.handledByName;
		cardCode = another.cardCode;
		cardName = another.cardName;
		closed = another.closed;
		contactPersonCode = another.contactPersonCode;
		contactPersonName = another.contactPersonName;
		content = another.content;
		docEntry = another.docEntry;
		docNum = another.docNum;
		docType = another.docType;
		endDueDate = another.endDueDate;
		endTime = another.endTime;
		inactiveFlag = another.inactiveFlag;
		salesOpportunityId = another.salesOpportunityId;
		salesOpportunityLine = another.salesOpportunityLine;
		personalFlag = another.personalFlag;
		phone = another.phone;
		remarks = another.remarks;
		startDate = another.startDate;
		startTime = another.startTime;
		startDateTimeForEdit = another.startDateTimeForEdit;
		endDateTimeForEdit = another.endDateTimeForEdit;
		status = another.status;
		subject = another.subject;
		subjectDescription = another.subjectDescription;
		tentativeFlag = another.tentativeFlag;
		street = another.street;
		city = another.city;
		state = another.state;
		country = another.country;
		room = another.room;
		priority = another.priority;
		bpId = another.bpId;
		bp__resolvedKey = another.bp__resolvedKey;
		bp = another.bp;
		udfs = another.udfs;
		recipient = another.recipient;
	}

	@Override
	public Activity clone() throws CloneNotSupportedException {
		// The new object gets no DAO session. Because recipient__resolvedKey is not copied,
		// calling getRecipient on the clone goes to the session and throws DaoException unless
		// __setDaoSession is called first.
		Activity b = new Activity();
		b.preCopyFrom(this);
		return b;
	}

	@Override
	public void copyFrom(BaseBusinessObject other) {
		// If other is not an Activity, nothing happens.
		if (other instanceof Activity) {
			// Copying from itself forces every lazy relation to load: the partner with its
			// contacts, the user fields with their metadata, the check-ins, and the recipient with
			// its lines. This needs an attached session unless those values are already cached.
			if (other == this) {
				getBPAndContact();
				getUdfs();
				// getUdfs loaded the list on the call just above, so this loop reuses that cached
				// list and copies metadata into each user field.
				for (UserFieldsMD u : getUdfs()) {
					UserFieldsMD.copyMetaData(u);
				}
				getCheckIns();
				getRecipientAndRecipientLine();
			} else {
				super.copyFrom(other);
				Activity b = (Activity) other;
				// preCopyFrom runs first and copies the shared references. The lines after it then
				// replace bp, udfs, checkIns and recipient with values taken from the other
				// activity's loading getters.
				preCopyFrom(b);
				// This goes through b's getter, so b must be attached unless its partner is
				// already resolved for its bpId. The contacts are loaded as part of the call.
				bp = b.getBPAndContact();
				udfs = new ArrayList<UserFieldsMD>();
				// The user fields are cloned into a new list, so editing them here does not change
				// b's user fields.
				UserFieldsHelper.cloneUserFields(udfs, b.getUdfs());
				resetCheckIns();
				checkIns = new ArrayList<>();
				List<ActivityCheckIn> refCheckins = b.getCheckIns();
				// If b has no check-ins, this list stays a new empty one. The ActivityCheckIn
				// objects themselves are shared with b, not cloned.
				if (refCheckins != null && !refCheckins.isEmpty()) {
					checkIns.clear();
					checkIns.addAll(refCheckins);
				}
				recipient = b.getRecipientAndRecipientLine();
			}
		}
	}

	/*************************************************
	 ** Method implementation [start]
	 *************************************************/
	public void init() {
		// The user fields are initialized before the dates are parsed. udfs is passed as it
		// stands, so it may still be null here.
		UserFieldsHelper.initUserFields(udfs, this);
		initDate();
	}

	/**
	 * Call this after changing startDate, startTime, endDueDate or endTime so that compareTo and
	 * the cached Dates agree with the strings.
	 */
	public void initDate(){
		dtStartDate = getStartDateTime();
		dtEndDate = getEndDateTime();
	}

	@Override
	public int compareTo(Activity another) {
		// Activities with no start date sort last. If both are null the result is 0, and a null
		// another counts as equal only when this activity has a start date.
		if (dtStartDate == null) return (another != null && another.dtStartDate == null) ? 0 : 1;
		else if (another == null || another.dtStartDate == null) return -1;
		// Example: activity A starts 09:00 with code 5 and B starts 09:00 with code 3. The dates
		// are equal, so 5 is compared with 3 and B sorts first.
		int result = dtStartDate.compareTo(another.dtStartDate);

		if (result == 0) {
			if (activityCode == null || another.activityCode == null) {
				// This branch runs only when at least one code is null, so == is true only when
				// both are null. Otherwise the null code sorts after the non-null one.
				result = activityCode == another.activityCode ? 0 : (activityCode == null ? 1 : -1);
			} else {
				result = activityCode.compareTo(another.activityCode);
			}
		}
		return result;
	}

	/*************************************************
	 ** Method implementation [end]
	 *************************************************/
	@Override
	public void deserializeFromJSON(Object json) throws JSONException {
		// The superclass fills the fields from the JSON, and init then derives the user fields and
		// the cached dates from them.
		super.deserializeFromJSON(json);
		init();
	}

	/*************************************************
	 ** Getters/Setters [start]
	 *************************************************/
	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public Long getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(Long activityCode) {
		this.activityCode = activityCode;
	}

	public Long getActivityType() {
		return activityType;
	}

	public void setActivityType(Long activityType) {
		this.activityType = activityType;
	}

	public String getActivityTypeName() {
		return activityTypeName;
	}

	public void setActivityTypeName(String activityTypeName) {
		this.activityTypeName = activityTypeName;
	}

	public Long getAssignTo() {
		return assignTo;
	}

	public void setAssignTo(Long assignTo) {
		this.assignTo = assignTo;
	}

	public Long getAssignToRecipient() {
		return assignToRecipient;
	}

	public void setAssignToRecipient(Long assignToRecipient) {
		this.assignToRecipient = assignToRecipient;
	}

	public Long getAssignee() {
		return assignee;
	}

	public void setAssignee(Long assignee) {
		this.assignee = assignee;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public Long getContactPersonCode() {
		return contactPersonCode;
	}

	public void setContactPersonCode(Long contactPersonCode) {
		this.contactPersonCode = contactPersonCode;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDocEntry() {
		return docEntry;
	}

	public void setDocEntry(String docEntry) {
		this.docEntry = docEntry;
	}

	public String getDocNum() {
		return docNum;
	}

	public void setDocNum(String docNum) {
		this.docNum = docNum;
	}

	public Long getDocType() {
		return docType;
	}

	public void setDocType(Long docType) {
		this.docType = docType;
	}

	/**
	 * An empty endDueDate gives null. An empty endTime gives the date alone, parsed with
	 * dateFormat. Otherwise date and time are joined with a space and parsed with
	 * dateTimeShortFormat. A parse failure is logged and also gives null.
	 */
	public Date getEndDateTime() {
		return !TextUtils.isEmpty(endDueDate) ? !TextUtils.isEmpty(endTime) ? getFullDate(endDueDate, endTime) : getOnlyDate(
				endDueDate) : null;
	}

	public String getEndDateTimeForEdit() {
		return endDateTimeForEdit;
	}

	public void setEndDateTimeForEdit(String endDateTimeForEdit) {
		this.endDateTimeForEdit = endDateTimeForEdit;
	}

	public String getEndDueDate() {
		return endDueDate;
	}

	public void setEndDueDate(String endDueDate) {
		this.endDueDate = endDueDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public Object getFieldValue(Field field) throws IllegalAccessException {
		// Values shown to the user are produced here: activity and priority are localized through
		// ActivityBiz, and address is text built from the whole activity.
		if (field == null) return null;
		String key = field.getName();
        if (key.equals("activity")) return ActivityBiz.localizeActivityType(activity);
        else if (key.equals("priority")) return ActivityBiz.localizePriority(priority);
        else if (key.equals("address")) return ActivityBiz.getAddressText(this);
        else if(key.equals("salesOpportunityId")){
            // With no sales opportunity the value is the NO_SOURCE text. Otherwise it is the
            // SALES_OPPORTUNITY label, " #" and the id; for example, id 42 gives the label
            // followed by " #42".
            if(salesOpportunityId == null){
                return  ResourceUtil.getStringById(R.string.NO_SOURCE);
            }
            return StringUtils.format("%s #%d", new Object[]{ResourceUtil.getStringById(R.string.SALES_OPPORTUNITY), salesOpportunityId});
        }
        else if (key.equals("content")) return content != null ? content.replaceAll("\\r\\n|\\r(?!\\n)", "\n") : null;
		else return field.get(this);
	}

	@Override
	public void setFieldValue(Field field, Object value)
			throws IllegalAccessException {
		if (field == null) return;
		String key = field.getName();
		// activity and priority convert the shown text back to codes through ActivityBiz, and a
		// null value is passed on as a null string. Every other field is written by reflection,
		// including salesOpportunityId and content, so the value must already match the field's
		// type.
		if (key.equals("activity")) activity = ActivityBiz.resolveActivityTypeCode(value != null ? value.toString() : null);
		else if (key.equals("priority")) priority = ActivityBiz.toPriorityCode(value != null ? value.toString() : null);
		else if (key.equals("address")) {
			// the address value is only type-checked, not stored
			Address add = (Address) value;
		} else
			field.set(this, value);
	}

	public String getInactiveFlag() {
		return inactiveFlag;
	}

	public void setInactiveFlag(String inactiveFlag) {
		this.inactiveFlag = inactiveFlag;
	}

	public Long getSalesOpportunityId() {
		return salesOpportunityId;
	}

	public void setSalesOpportunityId(Long salesOpportunityId) {
		this.salesOpportunityId = salesOpportunityId;
	}

	public Long getSalesOpportunityLine() {
		return salesOpportunityLine;
	}

	public void setSalesOpportunityLine(Long salesOpportunityLine) {
		this.salesOpportunityLine = salesOpportunityLine;
	}

	public String getPersonalFlag() {
		return personalFlag;
	}

	public void setPersonalFlag(String personalFlag) {
		this.personalFlag = personalFlag;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public Date getStartDateTime() {
		return !TextUtils.isEmpty(startDate) ? !TextUtils.isEmpty(startTime) ? getFullDate(startDate, startTime) : getOnlyDate(
				startDate) : null;
	}

	public String getStartDateTimeForEdit() {
		return startDateTimeForEdit;
	}

	public void setStartDateTimeForEdit(String startDateTimeForEdit) {
		this.startDateTimeForEdit = startDateTimeForEdit;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getSubject() {
		return subject;
	}

	public void setSubject(Long subject) {
		this.subject = subject;
	}

	public String getSubjectDescription() {
		return subjectDescription;
	}

	public void setSubjectDescription(String subjectDescription) {
		this.subjectDescription = subjectDescription;
	}

	public String getTentativeFlag() {
		return tentativeFlag;
	}

	public void setTentativeFlag(String tentativeFlag) {
		this.tentativeFlag = tentativeFlag;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getHandledByName() {
		return handledByName;
	}

	public void setHandledByName(String handledByName) {
		this.handledByName = handledByName;
	}

	/**
	 * Only endDueDate is parsed, as a date with no time; an empty string or a parse failure gives
	 * null.
	 */
	public Date getOnlyEndDate() {
		return getOnlyDate(endDueDate);
	}

	public Date getOnlyStartDate() {
		return getOnlyDate(startDate);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getKeyName() {
		return P.ACTIVITY_CODE;
	}

	/**
	 * A missing code becomes an empty string rather than the text "null".
	 */
	@Override
	public String getKeyValue() {
		return activityCode == null ? "" : activityCode.toString();
	}

	@Override
	public String queryStatement() {
		// This builds a where-clause on the ActivityCode column. For example, code 17 gives
		// "<column> = 17".
		return String.format("%s = %s", ActivityDao.Properties.ActivityCode.columnName, activityCode);
	}

	public long getBpId() {
		return bpId;
	}

	public void setBpId(long bpId) {
		this.bpId = bpId;
	}

	public Long getObjectIndex() {
		return objectIndex;
	}

	public void setObjectIndex(Long objectIndex) {
		this.objectIndex = objectIndex;
	}

	public String getHandledByCurrentUser() {
		return handledByCurrentUser;
	}

	public void setHandledByCurrentUser(String handledByCurrentUser) {
		this.handledByCurrentUser = handledByCurrentUser;
	}

	public Long getPreviousActivityCode() {
		return previousActivityCode;
	}

	public void setPreviousActivityCode(Long previousActivityCode) {
		this.previousActivityCode = previousActivityCode;
	}

	public String getHandleByDisplay() {
		return handleByDisplay;
	}

	public void setHandleByDisplay(String handleByDisplay) {
		this.handleByDisplay = handleByDisplay;
	}
	
	/**
	 * getContacts is called only to load the contacts into the partner, and its result is ignored.
	 * A null partner is returned as is.
	 */
	protected BusinessPartner getBPAndContact() {
		BusinessPartner bpRes = getBp();

		if (bpRes != null) {
			bpRes.getContacts();
		}

		return bpRes;
	}
	

	/*************************************************
	 ** Getters/Setters [end]
	 *************************************************/

	/** To-one relationship, resolved on first access. */
	public BusinessPartner getBp() {
		long __key = this.bpId;
		if (bp__resolvedKey == null || !bp__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			BusinessPartner bpNew = daoSession.getBusinessPartnerDao().load(__key);
			synchronized (this) {
				bp = bpNew;
				bp__resolvedKey = __key;
			}
		}
		return bp;
	}

	/**
	 * Null is rejected, unlike setRecipient. Setting bpId and the resolved key to the same value
	 * means the next getBp will not reload.
	 */
	public void setBp(BusinessPartner v) {
		if (v == null) {
			throw new DaoException("To-one property 'bpId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			bp = v;
			bpId = v.getId();
			bp__resolvedKey = bpId;
		}
	}
	
	/** To-one relationship, resolved on first access. */
	public ActivityRecipient getRecipient() {
		// assignToRecipient may be null. In that case the resolved key is stored as null, so every
		// call goes back to the session while it stays null.
		Long __key = this.assignToRecipient;
		if (recipient__resolvedKey == null || !recipient__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ActivityRecipient recipientNew = daoSession.getActivityRecipientDao().load(__key);
			synchronized (this) {
				recipient = recipientNew;
				recipient__resolvedKey = __key;
			}
		}
		return recipient;
	}

	/**
	 * Null is accepted here: it clears assignToRecipient and the resolved key, so the next
	 * getRecipient loads from the session again.
	 */
	public void setRecipient(ActivityRecipient v) {
		synchronized (this) {
			recipient = v;
			assignToRecipient = v == null ? null : v.getCode();
			recipient__resolvedKey = assignToRecipient;
		}
	}
	
	/**
	 * getLines is called only to load the recipient lines, and its result is ignored.
	 */
	protected ActivityRecipient getRecipientAndRecipientLine() {
		ActivityRecipient recipientRes = getRecipient();

		if (recipientRes != null) {
			recipientRes.getLines();
		}

		return recipientRes;
	}
	
	/** To-many relationship, resolved on first access (and after reset). */
	public List<ActivityCheckIn> getCheckIns() {
		if (checkIns == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<ActivityCheckIn> checkInsNew = daoSession.getActivityCheckInDao().queryCheckIns(activityCode);
			synchronized (this) {
				if(checkIns == null) {
					checkIns = checkInsNew;
				}
			}
		}
		return checkIns;
	}

	/**
	 * The next getCheckIns will query the check-ins again.
	 */
	public synchronized void resetCheckIns() {
		checkIns = null;
	}
	
	/** To-many relationship, resolved on first access (and after reset). */
	public List<UserFieldsMD> getUdfs() {
		// User fields are queried by objectIndex and activityCode. As with the check-ins, a list
		// set during the query takes priority over the query result.
		if (udfs == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao().queryUserFields(objectIndex, activityCode);
			synchronized (this) {
				if(udfs == null) {
					udfs = udfsNew;
				}
			}
		}
		return udfs;
	}

	@Override
	public List<UserFieldsMD> getUserFieldsMD() {
		return udfs;
	}

	/**
	 * The next getUdfs will query the user fields again.
	 */
	public synchronized void resetUdfs() {
		udfs = null;
	}	
	
	private Date getFullDate(String date, String time) {
		if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
			try {
				// The date and the time are joined with one space so that dateTimeShortFormat can
				// parse them as a single string.
				Date dt = DateUtils.dateTimeShortFormat.parse(String.format("%s %s", date, time));
				return dt;
			}
			catch (ParseException e) {
				Logger.warn(e.getMessage());
				return null;
			}
		}

		return null;
	}

	private Date getOnlyDate(String date) {
		if (!TextUtils.isEmpty(date)) {
			try {
				// Only the date pattern dateFormat is used here, so any time part is ignored.
				Date dt = DateUtils.dateFormat.parse(date);
				return dt;
			}
			catch (ParseException e) {
				Logger.warn(e.getMessage());
				return null;
			}
		}

		return null;
	}
	
	/**
	 * A null session means the entity is detached. The lazy getters, delete, refresh and update
	 * all depend on this field or myDao.
	 */
	private transient DaoSession daoSession;

	private transient ActivityDao myDao;

	/**
	 * This is the bpId that bp was last loaded or set for; null means bp has not been resolved
	 * yet.
	 */
	private transient Long bp__resolvedKey;

	/**
	 * This is the assignToRecipient value that recipient was last loaded or set for.
	 */
	private transient Long recipient__resolvedKey;
	
	/** Binds this entity to a DAO session. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity: it clears both the session and myDao.
		myDao = daoSession != null ? daoSession.getActivityDao() : null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// myDao is non-null only after __setDaoSession was given a non-null session.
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
	
	@Override
	public void save() {
		// save reads the fields directly instead of the lazy getters, so relations that were never
		// loaded stay null, are skipped, and need no session.
		udfIdList.clear();
		if(checkIns != null) {
			for(ActivityCheckIn i : checkIns) {
				// Each check-in is given this activity's code before it is saved, which matches
				// the key getCheckIns queries by.
				i.activityCode = activityCode;
				i.save();
			}
		}

		if(bp != null) {
			bp.save();
			// bpId takes the saved partner's id, so the row written afterwards points at that
			// partner.
			bpId = bp.getId();
		}
		
		if(udfs != null) {
			// The user fields are saved with activityCode, the same code getUdfs queries them by.
			saveUDF(udfs, activityCode);
		}

		// The flag is recomputed on every save as "tYES" or "tNO" from ActivityBiz.
		handledByCurrentUser = ActivityBiz.isAssignedToCurrentUser(this) ? "tYES" : "tNO";

		if(recipient != null) {
			recipient.save();
			// assignToRecipient takes the saved recipient's code, the key getRecipient loads by.
			assignToRecipient = recipient.code;
		}

		// super.save runs last, after bpId, assignToRecipient and handledByCurrentUser have been
		// updated from the children.
		super.save();
	}	
}
