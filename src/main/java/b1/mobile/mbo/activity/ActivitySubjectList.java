/*
 * Lists activity subjects for a single activity type, whose code is stored under the ApiMeta name
 * "ActivityType" and can be changed after construction.
 */
package b1.mobile.mbo.activity;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;

public class ActivitySubjectList extends BaseBusinessObjectList<ActivitySubject> {

  @BaseApi.ApiMeta(name = "ActivityType")
  public Long activityTypeCode;

  public ActivitySubjectList(Long activityTypeCode) {
    this.activityTypeCode = activityTypeCode;
  }

  public Long getActivityTypeCode() {
    return activityTypeCode;
  }

  public void setActivityTypeCode(Long activityTypeCode) {
    this.activityTypeCode = activityTypeCode;
  }
}
