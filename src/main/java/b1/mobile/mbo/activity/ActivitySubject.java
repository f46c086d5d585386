/*
 * Describes an activity subject with its code, description and activity type code; it is keyed by
 * its code and shown by its description when one is present.
 */
package b1.mobile.mbo.activity;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ActivitySubject extends BaseBusinessObject {

  @BaseApi.ApiMeta(name = "Code")
  public String code;

  @BaseApi.ApiMeta(name = "Description")
  public String description;

  @BaseApi.ApiMeta(name = "ActivityTypeCode")
  public Long activityTypeCode;

  public ActivitySubject() {
    super();
  }

  /**
   * The concatenation turns a null code into the text "null" rather than returning null.
   */
  @Override
  public String getKeyValue() {
    return code + "";
  }

  public Long getActivityTypeCode() {
    return activityTypeCode;
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public void setActivityTypeCode(Long activityTypeCode) {
    this.activityTypeCode = activityTypeCode;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public String toString() {
    if (TextUtils.isEmpty(description)) {
      return code;
    } else {
      return description;
    }
  }
}
