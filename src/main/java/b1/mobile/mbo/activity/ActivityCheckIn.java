/*
 * Holds one check-in record for an activity line: who handled it, the date and time, a location
 * text and coordinates. Every field except activityCode carries an ApiMeta name. checkValid
 * decides whether getDateTime joins date and time or returns an empty string. copyFrom lets a
 * check-in take over another one's state, base fields first.
 */
package b1.mobile.mbo.activity;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class ActivityCheckIn extends BaseBusinessObject {
	
	/**
	 * The only field without an ApiMeta name, so it does not take part in whatever that annotation
	 * drives.
	 */
	public  Long activityCode;
	@BaseApi.ApiMeta(name="LineNumber")
	public  Long lineNumber;
	@BaseApi.ApiMeta(name="HandledBy")
	public  Long handledBy;
	@BaseApi.ApiMeta(name="HandledByName")
	public String handledByName;
	@BaseApi.ApiMeta(name="Date")
	public String date;
	@BaseApi.ApiMeta(name="Time")
	public String time;
	@BaseApi.ApiMeta(name="Location")
	public String location;
	@BaseApi.ApiMeta(name="Longitude")
	public Double longitude;
	@BaseApi.ApiMeta(name="Latitude")
	public Double latitude;
	
	public ActivityCheckIn(){
	}
	
	public ActivityCheckIn(Long activityCode, Long lineNumber, Long handledBy, 
			String handledByName, String date, String time, String location,
			Double longitude, Double latitude){
		this.activityCode = activityCode;
		this.lineNumber = lineNumber;
		this.handledBy = handledBy;
		this.handledByName = handledByName;
		this.date = date;
		this.time = time;
		this.location = location;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public boolean checkValid() {
		// Only date and time are checked; handler, location and coordinates may all be null and
		// the record still counts as valid. A set date with a blank time gives false.
		if (!StringUtils.isBlank(date) && !StringUtils.isBlank(time)) {
			return true;
        }
        else {
        	return false;
        }
	}
	@Override
	public void copyFrom(BaseBusinessObject mbo) {
		// The base state is copied first; when mbo is some other subclass only that base state
		// changes. The fields below are plain reference assignments, so both objects share the
		// same String and boxed values.
		super.copyFrom(mbo);
		if (mbo instanceof ActivityCheckIn) 
		{
			ActivityCheckIn co = ((ActivityCheckIn)mbo);
			this.activityCode = co.activityCode;
			this.lineNumber = co.lineNumber;
			this.handledBy = co.handledBy;
			this.handledByName = co.handledByName;
			this.date = co.date;
			this.time = co.time;
			this.location = co.location;
			this.longitude = co.longitude;
			this.latitude = co.latitude;
		}
	}
	public Long getActivityCode() {
		return activityCode;
	}
	public String getDate() {
		return date;
	}
	
	public String getDateTime() {
		if (checkValid()) {
			// A date "D" and a time "T" give "D T"; checkValid has already ruled out a blank part,
			// so no stray space appears.
			return String.format("%s %s", this.date, this.time);
		}
		// Callers get an empty string instead of null whenever either part is blank, so display
		// code needs no null check.
		return "";
	}
	
	public Long getHandledBy() {
		return handledBy;
	}
	public String getHandledByName() {
		return handledByName;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Long getLineNumber() {
		return lineNumber;
	}
	public String getLocation() {
		return location;
	}
	public Double getLongitude() {
		return longitude;
	}
	public String getTime() {
		return time;
	}
	public void setActivityCode(Long activityCode) {
		this.activityCode = activityCode;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setHandledBy(Long handledBy) {
		this.handledBy = handledBy;
	}
	public void setHandledByName(String handledByName) {
		this.handledByName = handledByName;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLineNumber(Long lineNumber) {
		this.lineNumber = lineNumber;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
