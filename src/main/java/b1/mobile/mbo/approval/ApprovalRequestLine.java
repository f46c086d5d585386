/*
 * One approver's line in an approval request: the user, their status and remarks, and creation and
 * update stamps kept as strings. The comparator orders lines by update date and then update time,
 * newest first, and lines without an update date go last. ApprovalRequest sorts its lines with it
 * after deserialization and links each line to itself through code when saving.
 */
package b1.mobile.mbo.approval;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import java.util.Comparator;

public class ApprovalRequestLine extends BaseBusinessObject {

    /**
     * Owning request's code; it has no API name annotation, and ApprovalRequest.save sets it.
     */
    public Long code;

    @BaseApi.ApiMeta(name = "UserName")
    public String userName;
    @BaseApi.ApiMeta(name = "UserCode")
    public String userCode;
    @BaseApi.ApiMeta(name = "UserID")
    public String userId;
    @BaseApi.ApiMeta(name = "Status")
    public String status;
    @BaseApi.ApiMeta(name = "Remarks")
    public String remarks;
    @BaseApi.ApiMeta(name = "UpdateDate")
    public String updateDate;
    @BaseApi.ApiMeta(name = "UpdateTime")
    public String updateTime;
    @BaseApi.ApiMeta(name = "CreationDate")
    public String creationDate;
    @BaseApi.ApiMeta(name = "CreationTime")
    public String creationTime;

    /**
     * Swaps the arguments to compareTo, which reverses its ascending order. Example: if lhs was
     * updated later than rhs, rhs.compareTo(lhs) is negative, so lhs sorts first.
     */
    public static Comparator<ApprovalRequestLine> ApprovalRequestLineComparator = new Comparator<ApprovalRequestLine>() {
        @Override
        public int compare(ApprovalRequestLine lhs, ApprovalRequestLine rhs) {
            return rhs.compareTo(lhs);
        }
    };

    public ApprovalRequestLine() {
    }

    public ApprovalRequestLine(Long code, String userName, String userCode, String userId, String status, String remarks, String updateDate, String updateTime, String creationDate, String creationTime) {
        this.code = code;
        this.userName = userName;
        this.userCode = userCode;
        this.userId = userId;
        this.status = status;
        this.remarks = remarks;
        this.updateDate = updateDate;
        this.updateTime = updateTime;
        this.creationDate = creationDate;
        this.creationTime = creationTime;
    }

    /**
     * Compares by update date, then update time; an empty value counts as earlier.
     */
    private int compareTo(ApprovalRequestLine rhs) {
        // Stays 0 when both update dates are empty, or when the dates match and both times are
        // empty, so such lines compare as equal.
        int updateDateComparing = 0;
        if (!StringUtils.isEmpty(this.updateDate) && !StringUtils.isEmpty(rhs.updateDate)) {
            updateDateComparing = DateUtils.parseDate(DateUtils.dateFormat, this.updateDate).compareTo(
                    DateUtils.parseDate(DateUtils.dateFormat, rhs.updateDate));
            // The time is parsed with DateUtils.timeFormat and only breaks a tie on the date.
            if (updateDateComparing == 0) {
                if (!StringUtils.isEmpty(this.updateTime) && !StringUtils.isEmpty(rhs.updateTime)) {
                    updateDateComparing = DateUtils.parseDate(DateUtils.timeFormat, this.updateTime).compareTo(
                            DateUtils.parseDate(DateUtils.timeFormat, rhs.updateTime));
                } else if (!StringUtils.isEmpty(this.updateTime) && StringUtils.isEmpty(rhs.updateTime)) {
                    // Only this side has an update time, so it counts as later.
                    return 1;
                } else if (StringUtils.isEmpty(this.updateTime) && !StringUtils.isEmpty(rhs.updateTime)) {
                    return -1;
                }
            }
        } else if (!StringUtils.isEmpty(this.updateDate) && StringUtils.isEmpty(rhs.updateDate)) {
            // Only this side has an update date, so it counts as later whatever the times are.
            return 1;
        } else if (StringUtils.isEmpty(this.updateDate) && !StringUtils.isEmpty(rhs.updateDate)) {
            return -1;
        }
        return updateDateComparing;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
}
