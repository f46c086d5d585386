/*
 * Represents one scheduled visit line of a service call: greenDAO persists it in table SCL6, and
 * fields tagged with BaseApi.ApiMeta carry the names used by BaseApi. The date, time and check-in
 * values arrive as strings, and init() derives the Date objects, the address and user display
 * text, and dot-decimal coordinates from them. For offline work, getOriginal() turns the editable
 * fields and user fields into a JSON snapshot. saveOriginalJson() stores that snapshot,
 * isOfflineEdited() compares the current state against it, and jsonToBO() restores it and copies
 * the result into the matching entry of the parent service call's schedulings list. Date edits go
 * through updateStartDate/updateEndDate, which keep start no later than end and write the strings
 * back through dateToStr().
 */
package b1.mobile.mbo.service;

import android.text.TextUtils;
import android.util.Log;

import b1.service.mobile.android.R;
import b1.mobile.businesslogic.servicecall.UserFieldsJson;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.SchedulingDao;
import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONObject;

/**
 * Ordering via compareTo uses dtStartDate, which init() fills, so init must run before sorting or
 * the entries count as undated.
 */
public class Scheduling extends BaseBusinessObject implements Comparable<Scheduling> {

    public static final String SCHEDULING_TAG = "Scheduling";
    /**
     * Returned by getTableName() and used together with getKeyValue() by the base class.
     */
    public static final String TABLE_NAME = "SCL6";

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public Long getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    /**
     * Passed with id to the user-field query in getUdfs(), so it picks which kind of object's user
     * fields are loaded for this row.
     */
    public Long objectIndex = UserFieldsHelper.SCHEDULING_TYPE;

    public String getOfflineFollowUp() {
        return offlineFollowUp;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setOfflineFollowUp(String offlineFollowUp){
        this.offlineFollowUp = offlineFollowUp;
    }

    /**
     * Defaults to "tNO" and is stored in the offline snapshot under IS_OFFLINE_FOLLOW_UP, so it
     * takes part in isOfflineEdited() comparisons.
     */
    public String offlineFollowUp = "tNO";

    /**
     * Holds the string from getOriginal() at the time saveOriginalJson() ran; isOfflineEdited()
     * compares against it and jsonToBO() reads field values back from it.
     */
    public String originalJson;

    /**
     * JSON keys of the offline snapshot; each string equals the name of the field it carries, and
     * getOriginal() writes exactly the same set of keys that jsonToBO() reads.
     */
    public static final String ACTUAL_DURATION = "actualDuration";
    public static final String ACTUAL_DURATION_TYPE = "actualDurationType";
    public static final String START_DATE = "startDate";
    public static final String START_TIME = "startTime";
    public static final String END_DATE = "endDate";
    public static final String END_TIME = "endTime";
    public static final String CHECKIN_DATE = "checkInDate";
    public static final String CHECKIN_TIME = "checkInTime";
    public static final String CHECKIN_LAT = "checkInLatitude";
    public static final String CHECKIN_LON = "checkInLongitude";
    public static final String DURATION_TYPE = "durationType";
    public static final String CHECKIN_LOCA = "checkInLocation";
    public static final String CHECKOUT_DATE = "checkOutDate";
    public static final String CHECKOUT_TIME = "checkOutTime";
    public static final String CLOSED = "isClosed";
    public static final String REMARK = "remark";
    public static final String SIGNATURE = "signatureName";
    public static final String SALES_ORDERS = "salesOrders";
    public static final String IS_OFFLINE_FOLLOW_UP = "offlineFollowUp";

    public String getCheckedForSyncBack() {
        return checkedForSyncBack;
    }

    public void setCheckedForSyncBack(String checkedForSyncBack) {
        this.checkedForSyncBack = checkedForSyncBack;
    }

    /**
     * Fields marked with BaseApi.ApiMeta are tied to the given external name; unmarked fields such
     * as addressDisplay, id, lat and lng are local to the app.
     */
    @BaseApi.ApiMeta(name = "CheckedForSyncBack")
    public String checkedForSyncBack;

    @BaseApi.ApiMeta(name = "StartDateTime")
    public String startDateTime;
    @BaseApi.ApiMeta(name = "EndDate")
    public String endDate;
    @BaseApi.ApiMeta(name = "EndDateTime")
    public String endDateTime;
    @BaseApi.ApiMeta(name = "EndTime")
    public String endTime;
    /**
     * startDate/startTime and endDate/endTime are the strings init() parses into
     * dtStartDate/dtEndDate and that dateToStr() rewrites after a date edit.
     */
    @BaseApi.ApiMeta(name = "StartDate")
    public String startDate;
    @BaseApi.ApiMeta(name = "StartTime")
    public String startTime;


    /**
     * With lineNum this forms the key from getKeyValue(); lineNum alone is what saveScheduling()
     * matches inside the parent's list.
     */
    @BaseApi.ApiMeta(name = "ServiceCallID")
    public Long serviceCallID;
    @BaseApi.ApiMeta(name = "LineNum")
    public Long lineNum;
    @BaseApi.ApiMeta(name = "AddressText")
    public String addressText;

    public String getAddressDisplay() {
        return addressDisplay;
    }

    public void setAddressDisplay(String addressDisplay) {
        this.addressDisplay = addressDisplay;
    }

    /**
     * Filled by init() from addressText, with carriage returns turned into commas.
     */
    public String addressDisplay;

    public String getStartDateTimeDisplay() {
        return startDateTimeDisplay;
    }

    public void setStartDateTimeDisplay(String startDateTimeDisplay) {
        this.startDateTimeDisplay = startDateTimeDisplay;
    }

    @BaseApi.ApiMeta(name = "StartDateTimeDisplay")
    public String startDateTimeDisplay;

    public String getEndDateTimeDisplay() {
        return endDateTimeDisplay;
    }

    public void setEndDateTimeDisplay(String endDateTimeDisplay) {
        this.endDateTimeDisplay = endDateTimeDisplay;
    }

    @BaseApi.ApiMeta(name = "EndDateTimeDisplay")
    public String endDateTimeDisplay;

    public String getCheckInMarkDisplay() {
        return checkInMarkDisplay;
    }

    public void setCheckInMarkDisplay(String checkInMarkDisplay) {
        this.checkInMarkDisplay = checkInMarkDisplay;
    }

    @BaseApi.ApiMeta(name = "CheckInMarkDisplay")
    public String checkInMarkDisplay;


    public String getCheckInTimeDisplay() {
        return checkInTimeDisplay;
    }

    public void setCheckInTimeDisplay(String checkInTimeDisplay) {
        this.checkInTimeDisplay = checkInTimeDisplay;
    }

    @BaseApi.ApiMeta(name = "CheckInTimeDisplay")
    public String checkInTimeDisplay;


    public String getCheckOutTimeDisplay() {
        return checkOutTimeDisplay;
    }

    public void setCheckOutTimeDisplay(String checkOutTimeDisplay) {
        this.checkOutTimeDisplay = checkOutTimeDisplay;
    }

    @BaseApi.ApiMeta(name = "CheckOutTimeDisplay")
    public String checkOutTimeDisplay;


    public String getFromDateTimeDisplay() {
        return fromDateTimeDisplay;
    }

    public void setFromDateTimeDisplay(String fromDateTimeDisplay) {
        this.fromDateTimeDisplay = fromDateTimeDisplay;
    }

    @BaseApi.ApiMeta(name = "FromDateTimeDisplay")
    public String fromDateTimeDisplay;


    public String getToDateTimeDisplay() {
        return toDateTimeDisplay;
    }

    public void setToDateTimeDisplay(String toDateTimeDisplay) {
        this.toDateTimeDisplay = toDateTimeDisplay;
    }

    @BaseApi.ApiMeta(name = "ToDateTimeDisplay")
    public String toDateTimeDisplay;


    public String getClosedStatusDisplay() {
        return closedStatusDisplay;
    }

    public void setClosedStatusDisplay(String closedStatusDisplay) {
        this.closedStatusDisplay = closedStatusDisplay;
    }

    @BaseApi.ApiMeta(name = "ClosedStatusDisplay")
    public String closedStatusDisplay;

    public String getClosedStatusBGColor() {
        return closedStatusBGColor;
    }

    public void setClosedStatusBGColor(String closedStatusBGColor) {
        this.closedStatusBGColor = closedStatusBGColor;
    }

    @BaseApi.ApiMeta(name = "ClosedStatusBGColor")
    public String closedStatusBGColor;

    /**
     * Filled by init() by looking up handledBy in UserList.
     */
    public String handledByUserNameDisplay;

    public String getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(String actualDuration) {
        this.actualDuration = actualDuration;
    }

    public String getActualDurationType() {
        return actualDurationType;
    }

    public void setActualDurationType(String actualDurationType) {
        this.actualDurationType = actualDurationType;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHandledBy() {
        return handledBy;
    }

    public void setHandledBy(String handledBy) {
        this.handledBy = handledBy;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTechnician() {
        return technician;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    @BaseApi.ApiMeta(name = "ActualDuration")
    public String actualDuration;
    public String actualDurationDisplay;
    @BaseApi.ApiMeta(name = "ActualDurationType")
    public String actualDurationType;
    @BaseApi.ApiMeta(name = "City")
    public String city;
    @BaseApi.ApiMeta(name = "Country")
    public String country;
    @BaseApi.ApiMeta(name = "Duration")
    public String duration;
    @BaseApi.ApiMeta(name = "DurationType")
    public String durationType;
    @BaseApi.ApiMeta(name = "SalesOrders")
    public String salesOrders;
    @BaseApi.ApiMeta(name = "SignatureName")
    public String signatureName;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @BaseApi.ApiMeta(name = "HandledBy")
    public String handledBy;
    @BaseApi.ApiMeta(name = "IsClosed")
    public String isClosed;
    /**
     * Local row id; getUdfs() uses it to query user fields and save() passes it to saveUDF.
     */
    public Long id;
    @BaseApi.ApiMeta(name = "Remark")
    public String remark;
    @BaseApi.ApiMeta(name = "Room")
    public String room;
    @BaseApi.ApiMeta(name = "State")
    public String state;
    @BaseApi.ApiMeta(name = "Street")
    public String street;
    @BaseApi.ApiMeta(name = "Technician")
    public String technician;
    @BaseApi.ApiMeta(name = "TechnicianName")
    public String technicianName;

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckInLocation() {
        return checkInLocation;
    }

    public void setCheckInLocation(String checkInLocation) {
        this.checkInLocation = checkInLocation;
    }

    public String getCheckInLatitude() {
        return checkInLatitude;
    }

    public void setCheckInLatitude(String checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public String getCheckInLongitude() {
        return checkInLongitude;
    }

    public void setCheckInLongitude(String checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    @BaseApi.ApiMeta(name = "CheckInDate")
    public String checkInDate;
    @BaseApi.ApiMeta(name = "CheckInTime")
    public String checkInTime;
    @BaseApi.ApiMeta(name = "CheckInLocation")
    public String checkInLocation;
    @BaseApi.ApiMeta(name = "CheckInLatitude")
    public String checkInLatitude;
    @BaseApi.ApiMeta(name = "CheckInLongitude")
    public String checkInLongitude;
    @BaseApi.ApiMeta(name = "CheckOutDate")
    public String checkOutDate;
    @BaseApi.ApiMeta(name = "CheckOutTime")
    public String checkOutTime;


    /**
     * Zero in both means no known location; see addressLocationAvailable().
     */
    public double lat = 0;
    public double lng = 0;
    /**
     * Derived by init() from the date/time strings, or set directly by
     * updateStartDate/updateEndDate; they are not constructor arguments, so they are null until
     * one of those runs.
     */
    public Date dtStartDate;
    public Date dtEndDate;
    public String endDateTimeForEdit;
    public String startDateTimeForEdit;

    /**
     * Null means not yet loaded; getUdfs() fills it on first access.
     */
    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    @Override
    public List<UserFieldsMD> getUserFieldsMD(){
        return  udfs;
    }

    /**
     * Parent service call; compareTo's tie-break, the priority checks, saveScheduling() and save()
     * all read through it, so those need it set.
     */
    public ServiceCall serviceCall;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient SchedulingDao myDao;

    public Scheduling() {
    }


    /**
     * Assigns every persisted column as given and calls nothing else, so dtStartDate and dtEndDate
     * remain null until init() is called.
     */
    public Scheduling(Long id, Long serviceCallID, String actualDuration, String actualDurationType,
                      String addressText, String city, String country, String duration, String durationType,
                      String endDate, String endTime, String handledBy, String isClosed, Long lineNum,
                      String remark, String room, String startDate, String startTime, String state,
                      String street, String technician, String technicianName, String checkInDate,
                      String checkInTime, String checkInLocation, String checkInLatitude,
                      String checkInLongitude, String checkOutDate, String checkOutTime,
                      String salesOrders, String signatureName, String checkedForSyncBack,
                      String startDateTime, String endDateTime, String addressDisplay,
                      String startDateTimeDisplay, String endDateTimeDisplay, String checkInMarkDisplay,
                      String checkInTimeDisplay, String checkOutTimeDisplay, String fromDateTimeDisplay,
                      String toDateTimeDisplay, String handledByUserNameDisplay, String closedStatusDisplay,
                      String closedStatusBGColor, Long objectIndex, String originalJson, String offlineFollowUp) {
        this.id = id;
        this.serviceCallID = serviceCallID;
        this.actualDuration = actualDuration;
        this.actualDurationType = actualDurationType;
        this.addressText = addressText;
        this.city = city;
        this.country = country;
        this.duration = duration;
        this.durationType = durationType;
        this.endDate = endDate;
        this.endTime = endTime;
        this.handledBy = handledBy;
        this.isClosed = isClosed;
        this.lineNum = lineNum;
        this.remark = remark;
        this.room = room;
        this.startDate = startDate;
        this.startTime = startTime;
        this.state = state;
        this.street = street;
        this.technician = technician;
        this.technicianName = technicianName;
        this.checkInDate = checkInDate;
        this.checkInTime = checkInTime;
        this.checkInLocation = checkInLocation;
        this.checkInLatitude = checkInLatitude;
        this.checkInLongitude = checkInLongitude;
        this.checkOutDate = checkOutDate;
        this.checkOutTime = checkOutTime;
        this.salesOrders = salesOrders;
        this.signatureName = signatureName;
        this.checkedForSyncBack = checkedForSyncBack;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.addressDisplay = addressDisplay;
        this.startDateTimeDisplay = startDateTimeDisplay;
        this.endDateTimeDisplay = endDateTimeDisplay;
        this.checkInMarkDisplay = checkInMarkDisplay;
        this.checkInTimeDisplay = checkInTimeDisplay;
        this.checkOutTimeDisplay = checkOutTimeDisplay;
        this.fromDateTimeDisplay = fromDateTimeDisplay;
        this.toDateTimeDisplay = toDateTimeDisplay;
        this.handledByUserNameDisplay = handledByUserNameDisplay;
        this.closedStatusDisplay = closedStatusDisplay;
        this.closedStatusBGColor = closedStatusBGColor;
        this.objectIndex = objectIndex;
        this.originalJson = originalJson;
        this.offlineFollowUp = offlineFollowUp;
    }

    /**
     * A null session leaves myDao null, after which delete(), refresh() and update() throw, and
     * getUdfs() throws if udfs is not yet loaded.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSchedulingDao() : null;
    }

    /**
     * Three cases: copying onto itself only reapplies user-field metadata; copying from another
     * Scheduling overwrites the fields, re-derives through init() and clones the user fields; any
     * other type is ignored.
     */
    @Override
    public void copyFrom(BaseBusinessObject fromBo) {
        // Self-copy is what saveScheduling() hits when this object is itself the list entry;
        // getUdfs() may load from the DAO here and throws if the entity is detached.
        if (this == fromBo) {
            getUdfs();
            for (UserFieldsMD udf : getUdfs()) {
                UserFieldsMD.copyMetaData(udf);
            }
            return;
        }

        if (fromBo instanceof Scheduling) {
            Scheduling temp = (Scheduling) fromBo;
            id = temp.id;
            lineNum = temp.lineNum;

            startDateTimeDisplay = temp.startDateTimeDisplay;
            startDate = temp.startDate;
            startTime = temp.startTime;
            startDateTime = temp.startDateTime;
            endDateTimeDisplay = temp.endDateTimeDisplay;
            endDateTime = temp.endDateTime;
            endDate = temp.endDate;
            endTime = temp.endTime;

            serviceCall = temp.serviceCall;
            serviceCallID = temp.serviceCallID;


            actualDuration = temp.actualDuration;
            actualDurationType = temp.actualDurationType;
            actualDurationDisplay = temp.actualDurationDisplay;
            addressDisplay = temp.addressDisplay;
            addressText = temp.addressText;
            city = temp.city;
            country = temp.country;
            duration = temp.duration;
            durationType = temp.durationType;
            handledBy = temp.handledBy;
            isClosed = temp.isClosed;
            lineNum = temp.lineNum;
            remark = temp.remark;
            room = temp.room;
            state = temp.state;
            street = temp.street;
            technician = temp.technician;
            technicianName = temp.technicianName;
            checkInDate = temp.checkInDate;
            checkInTime = temp.checkInTime;
            checkInLatitude = temp.checkInLatitude;
            checkInLocation = temp.checkInLocation;
            checkInLongitude = temp.checkInLongitude;
            checkOutDate = temp.checkOutDate;
            checkOutTime = temp.checkOutTime;
            checkInMarkDisplay = temp.checkInMarkDisplay;
            checkInTimeDisplay = temp.checkInTimeDisplay;
            salesOrders = temp.salesOrders;
            signatureName = temp.signatureName;
            serviceCallID = temp.serviceCallID;

            fromDateTimeDisplay = temp.fromDateTimeDisplay;
            toDateTimeDisplay = temp.toDateTimeDisplay;
            handledByUserNameDisplay = temp.handledByUserNameDisplay;
            closedStatusDisplay = temp.closedStatusDisplay;
            closedStatusBGColor = temp.closedStatusBGColor;
            // Recomputes dtStartDate, dtEndDate, handledByUserNameDisplay, addressDisplay and the
            // coordinate format from the strings just copied, so the derived values match the
            // source's raw data.
            init();

            originalJson = temp.originalJson;
            offlineFollowUp = temp.offlineFollowUp;

            // A new list is filled from the source's user fields, so the two objects do not share
            // one list instance.
            udfs = new ArrayList<>();
            udfs = new ArrayList<>();
            UserFieldsHelper.cloneUserFields(udfs, temp.getUdfs());
        }
    }

    @Override
    public String getKeyValue() {
        return StringUtils.format("%s_%d", serviceCallID, lineNum);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Parses "date time" joined by one space with DateUtils.dateTimeFormat; returns null when
     * either part is empty or parsing fails, and a failure is logged as a warning rather than
     * thrown.
     */
    private Date getFullDate(String d, String t) {
        Date fullDate = null;
        if ((!TextUtils.isEmpty(d)) && !TextUtils.isEmpty(t)) {
            StringBuilder sb = new StringBuilder();
            sb.append(d).append(" ").append(t);
            try {
                fullDate = DateUtils.dateTimeFormat.parse(sb.toString());
            } catch (ParseException ex) {
                Logger.warn(ex.getMessage());
            }
        }

        return fullDate;
    }

    /**
     * Date-only counterpart of getFullDate: empty or unparsable input yields null, with the parse
     * error logged.
     */
    private Date getOnlyDate(String d) {
        if (!TextUtils.isEmpty(d)) {
            try {
                return DateUtils.dateFormat.parse(d);
            } catch (ParseException ex) {
                Logger.warn(ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Derives the computed fields from the raw strings; copyFrom() calls it, and callers that fill
     * fields in other ways call it before the Date fields or displays are read.
     */
    public void init() {
        UserFieldsHelper.initUserFields(udfs, this);

        // A missing date gives a null Date even when a time is present; a present date without a
        // time is parsed by DateUtils.dateFormat alone.
        if (!TextUtils.isEmpty(startDate)) {
            if (!TextUtils.isEmpty(startTime)) {
                dtStartDate = getFullDate(startDate, startTime);
            } else {
                dtStartDate = getOnlyDate(startDate);
            }
        } else {
            dtStartDate = null;
        }

        if (!TextUtils.isEmpty(endDate)) {
            if (!TextUtils.isEmpty(endTime)) {
                dtEndDate = getFullDate(endDate, endTime);
            } else {
                dtEndDate = getOnlyDate(endDate);
            }
        } else {
            dtEndDate = null;
        }

        // handledBy is parsed as a long, with StringUtils' default used for values that do not
        // parse, and the user display for that key is stored.
        handledByUserNameDisplay = UserList.getInstance().getUserDisplayByKey(StringUtils.parseLongOrDefault(handledBy));

        if (!StringUtils.isEmpty(addressText)) {
            // e.g. "Main St 5\rSpringfield" becomes "Main St 5,Springfield"; an empty addressText
            // leaves the previous addressDisplay untouched.
            addressDisplay = addressText.replace("\r", ",");
        }

        // Converts decimal commas to points, e.g. "48,137" becomes "48.137"; since getOriginal()
        // includes these fields, a snapshot taken before and one taken after init() differ for
        // such a value.
        if(!TextUtils.isEmpty(checkInLatitude))
            checkInLatitude = checkInLatitude.replace(",", ".");
        if(!TextUtils.isEmpty(checkInLongitude))
            checkInLongitude = checkInLongitude.replace(",", ".");

    }


    /**
     * Requires the entity to be attached through __setDaoSession; otherwise a DaoException is
     * thrown.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Either coordinate being non-zero counts as a location, e.g. lat 0 and lng 12.5 gives true.
     */
    public boolean addressLocationAvailable() {
        return lat != 0 || lng != 0;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * An undated entry compares greater, so in an ascending sort dated entries come first; equal
     * start times fall back to the parent calls' serviceCallID, e.g. IDs 5 and 7 put the call with
     * ID 5 first. That tie-break needs serviceCall set on both.
     */
    @Override
    public int compareTo(Scheduling another) {
        if (dtStartDate == null) {
            return 1;
        }
        if (another == null || another.dtStartDate == null) {
            return -1;
        }

        int startDateCompare = dtStartDate.compareTo(another.dtStartDate);

        if (startDateCompare == 0) {
            return serviceCall.serviceCallID.compareTo(another.serviceCall.serviceCallID);
        } else {
            return startDateCompare;
        }
    }

    /**
     * Compares start dates only, with no null handling, so both dtStartDate values must be set.
     */
    public int compareStartDate(Scheduling anotherScheduling) {
        return this.dtStartDate.compareTo(anotherScheduling.dtStartDate);
    }

    /**
     * Copies this object into the first entry of the parent's schedulings list whose lineNum
     * equals this one's; entries with null lineNum are skipped, and nothing is copied when there
     * is no match.
     */
    public void saveScheduling() {
        for (Scheduling scheduling : serviceCall.schedulings) {
            if (scheduling.lineNum != null && scheduling.lineNum.equals(lineNum)) {
                scheduling.copyFrom(this);
                break;
            }
        }
    }

    /**
     * Rebuilds the snapshot from the current fields and compares the strings; a null originalJson
     * makes String.equals false, so that case reports edited.
     */
    public boolean isOfflineEdited() {
        return !getOriginal().equals(originalJson);
    }

    //get scheduling originalJson
    public void saveOriginalJson() {
        this.originalJson = getOriginal();
    }

    /**
     * Each editable field is written under its key in a fixed order, followed by the user fields,
     * so identical field values produce identical strings for isOfflineEdited().
     */
    private String getOriginal() {
        JSONObject object = new JSONObject();
        UserFieldsJson.putNullableString(object, REMARK, remark);
        UserFieldsJson.putNullableString(object, START_TIME, startTime);
        UserFieldsJson.putNullableString(object, START_DATE, startDate);
        UserFieldsJson.putNullableString(object, END_TIME, endTime);
        UserFieldsJson.putNullableString(object, END_DATE, endDate);
        UserFieldsJson.putNullableString(object, ACTUAL_DURATION, actualDuration);
        UserFieldsJson.putNullableString(object, ACTUAL_DURATION_TYPE, actualDurationType);
        UserFieldsJson.putNullableString(object, DURATION_TYPE, durationType);
        UserFieldsJson.putNullableString(object, CHECKIN_LAT, checkInLatitude);
        UserFieldsJson.putNullableString(object, CHECKIN_LON, checkInLongitude);
        UserFieldsJson.putNullableString(object, CHECKIN_DATE, checkInDate);
        UserFieldsJson.putNullableString(object, CHECKIN_TIME, checkInTime);
        UserFieldsJson.putNullableString(object, CHECKIN_LOCA, checkInLocation);
        UserFieldsJson.putNullableString(object, CHECKOUT_DATE, checkOutDate);
        UserFieldsJson.putNullableString(object, CHECKOUT_TIME, checkOutTime);
        UserFieldsJson.putNullableString(object, CLOSED, isClosed);
        UserFieldsJson.putNullableString(object, SIGNATURE, signatureName);
        UserFieldsJson.putNullableString(object, SALES_ORDERS,salesOrders);
        UserFieldsJson.putNullableString(object,IS_OFFLINE_FOLLOW_UP,offlineFollowUp);
        UserFieldsJson.putUserFields(object, udfs);
        return object.toString();
    }

    /**
     * Restores one field from the snapshot, then pushes the whole object into the parent's
     * matching list entry through saveScheduling().
     */
    private void jsonToBO(String fieldName) {
        UserFieldsJson.setFieldFromJson(fieldName, originalJson, this);
        saveScheduling();
    }

    /**
     * Restores each of the 19 snapshot keys one by one, each followed by a copy into the parent
     * list, then applies the snapshot's user-field values to udfs.
     */
    public void jsonToBO() {

        jsonToBO(REMARK);
        jsonToBO(START_DATE);
        jsonToBO(START_TIME);
        jsonToBO(END_DATE);
        jsonToBO(END_TIME);
        jsonToBO(ACTUAL_DURATION);
        jsonToBO(ACTUAL_DURATION_TYPE);
        jsonToBO(DURATION_TYPE);
        jsonToBO(CHECKIN_LAT);
        jsonToBO(CHECKIN_LON);
        jsonToBO(CHECKIN_DATE);
        jsonToBO(CHECKIN_TIME);
        jsonToBO(CHECKIN_LOCA);
        jsonToBO(CHECKOUT_DATE);
        jsonToBO(CHECKOUT_TIME);
        jsonToBO(CLOSED);
        jsonToBO(SIGNATURE);
        jsonToBO(SALES_ORDERS);
        jsonToBO(IS_OFFLINE_FOLLOW_UP);

        UserFieldsJson.applyJsonToFields(originalJson, udfs);
    }

    /**
     * The three priority checks compare the parent's priority code exactly and need serviceCall
     * and its priority to be non-null.
     */
    public boolean isHigh() {
        return serviceCall.priority.equals("scp_High");
    }

    public boolean isMedium() {
        return serviceCall.priority.equals("scp_Medium");
    }

    public boolean isLow() {
        return serviceCall.priority.equals("scp_Low");
    }

    /**
     * Only the exact value "tYES" counts as closed; null, empty or "tNO" give false.
     */
    public boolean isClosed() {
        return !TextUtils.isEmpty(isClosed) && isClosed.equals("tYES");
    }

    /**
     * If the new start is later than the current end, the end moves to it; e.g. a start of 10:00
     * with an end of 09:00 makes the end 10:00. dtEndDate must be set, because Date.compareTo does
     * not accept null.
     */
    public void updateStartDate(Date newDate) {
        dtStartDate = newDate;
        if (dtStartDate.compareTo(dtEndDate) == 1) {
            dtEndDate = dtStartDate;
        }
        dateToStr();
    }

    /**
     * Mirror of updateStartDate: an end earlier than the current start pulls the start back to it,
     * and dtStartDate must be set.
     */
    public void updateEndDate(Date newDate) {
        dtEndDate = newDate;
        if (dtEndDate.compareTo(dtStartDate) == -1) {
            dtStartDate = dtEndDate;
        }
        dateToStr();
    }

    /**
     * Writes both Dates back into the string fields; those strings are what the constructor,
     * getOriginal() and persistence carry, so an edit made only to the Date fields is lost without
     * this call. Both Dates must be non-null.
     */
    public void dateToStr() {
        startDate = DateUtils.dateFormat.format(dtStartDate);
        endDate = DateUtils.dateFormat.format(dtEndDate);

        startTime = DateUtils.timeSecondsFormat.format(dtStartDate);
        endTime = DateUtils.timeSecondsFormat.format(dtEndDate);
    }

    /**
     * Both the date and the time must be non-empty; either alone does not count.
     */
    public boolean isCheckedIn() {
        return !TextUtils.isEmpty(checkInTime) && !TextUtils.isEmpty(checkInDate);
    }


    public boolean isCheckedOut() {
        return !TextUtils.isEmpty(checkOutTime) && !TextUtils.isEmpty(checkOutDate);
    }

    /**
     * The check-out part is shown only when the entry is also checked in; the text comes from
     * string resources and keeps a trailing space in the two combined forms.
     */
    public String getCheckDisplay() {
        if (isCheckedIn()) {
            if (isCheckedOut()) {
                return String.format("%s (%s & %s) ",
                        ResourceUtil.getStringById(R.string.ADDRESS),
                        ResourceUtil.getStringById(R.string.CHECKED_IN),
                        ResourceUtil.getStringById(R.string.CHECK_OUT));
            }
            return String.format("%s (%s) ",
                    ResourceUtil.getStringById(R.string.ADDRESS),
                    ResourceUtil.getStringById(R.string.CHECKED_IN));
        } else {
            return ResourceUtil.getStringById(R.string.ADDRESS);
        }
    }

    public String getSalesOrders() {
        return salesOrders;
    }

    public void setSalesOrders(String salesOrders) {
        this.salesOrders = salesOrders;
    }

    public String getSignatureName() {
        return signatureName;
    }

    public void setSignatureName(String signatureName) {
        this.signatureName = signatureName;
    }

    public String getHandledByUserNameDisplay() {
        return handledByUserNameDisplay;
    }

    public void setHandledByUserNameDisplay(String handledByUserNameDisplay) {
        this.handledByUserNameDisplay = handledByUserNameDisplay;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getCheckInDateDisplay() {
        // Joins date and time with a space and reformats from dateTimeShortFormat to
        // longDateTimeFormat; a null part is inserted by String.format as the text "null".
        return DateUtils.reformatDate(String.format("%s %s", checkInDate, checkInTime), DateUtils.dateTimeShortFormat, DateUtils.longDateTimeFormat);
    }

    public String getCheckOutDateDisplay() {
        return DateUtils.reformatDate(String.format("%s %s", checkOutDate, checkOutTime), DateUtils.dateTimeShortFormat, DateUtils.longDateTimeFormat);

    }

    @Override
    public void save() {
        // The snapshot is refreshed only when the network is available and the parent call exists
        // and was not read from SQLite.
        if (SystemServices.isNetworkAvailable() && serviceCall != null && !serviceCall.isGetFromSQLite()) {
            // A snapshot that differs from the current fields marks an offline edit, so it is left
            // as it is and isOfflineEdited() still reports true after saving.
            if (originalJson == null || !isOfflineEdited()) {
                saveOriginalJson();
            }
        }

        Log.e("scheduling save",""+ originalJson);
        Log.e("offlineFollowUps",""+ offlineFollowUp);
        // The row is stored by the base class first, and getId() is read afterwards for the
        // user-field save.
        super.save();

        if (udfs != null)
            saveUDF(udfs,getId());
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<UserFieldsMD> getUdfs() {
        // Loads the user fields matching objectIndex and id; the synchronized recheck keeps
        // whichever list was assigned first if two threads load at once.
        if (udfs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserFieldsMDDao targetDao = daoSession.getUserFieldsMdDao();
            List<UserFieldsMD> udfsNew = targetDao._q_udfs_Udfs(this.objectIndex, id);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /**
     * The next getUdfs() call queries the DAO again and replaces the in-memory list.
     */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    /**
     * refresh() and update() delegate to the bound DAO and throw a DaoException when the entity is
     * detached.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
