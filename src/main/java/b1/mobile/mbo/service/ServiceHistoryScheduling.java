/*
 * A business object for one scheduling line in a service call's history, whose fields are bound to
 * external property names through @ApiMeta. It can be filled by the all-fields constructor, by
 * copyFrom(BaseBusinessObject) from another object of the same type, or by copyFrom(Scheduling)
 * from a live scheduling. The getters and setters give plain field access. Start date and start
 * time are kept as separate strings exactly as received, without parsing.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServiceHistoryScheduling extends BaseBusinessObject{

    @ApiMeta(name="ServiceCallID")
    public Long serviceCallID;
    @ApiMeta(name="AddressText")
    public String addressText;
    @ApiMeta(name="LineNum")
    public Long lineNum;
    @ApiMeta(name="Remark")
    public String remark;
	@ApiMeta(name="StartDate")
	public String startDate;
	@ApiMeta(name="StartTime")
	public String startTime;
	@ApiMeta(name="Technician")
	public String technician;
	@ApiMeta(name="TechnicianName")
	public String technicianName;

	/**
	 * Leaves every field null until it is filled by a setter or a copyFrom.
	 */
	public ServiceHistoryScheduling() {
        super();
	}

    public ServiceHistoryScheduling(Long serviceCallID, String addressText,
                                    Long lineNum, String remark, String startDate, String startTime,
                                    String technician, String technicianName) {
        super();
        this.serviceCallID = serviceCallID;
        this.addressText = addressText;
        this.lineNum = lineNum;
        this.remark = remark;
		this.startDate = startDate;
		this.startTime = startTime;
		this.technician = technician;
		this.technicianName = technicianName;
    }

	@Override
	public void copyFrom(BaseBusinessObject businessObject) {
		// Base-class state is copied first; the scheduling fields are copied only when the source
		// has this exact type, otherwise they keep their old values.
		super.copyFrom(businessObject);
		if (businessObject instanceof ServiceHistoryScheduling) {
			ServiceHistoryScheduling mediaTypeBO = (ServiceHistoryScheduling) businessObject;
			// Field-by-field copy of Long and String references, which are immutable, so the two
			// objects share no mutable state through these fields.
			this.serviceCallID = mediaTypeBO.serviceCallID;
			this.addressText = mediaTypeBO.addressText;
			this.lineNum = mediaTypeBO.lineNum;
			this.remark = mediaTypeBO.remark;
			this.startDate = mediaTypeBO.startDate;
			this.startTime = mediaTypeBO.startTime;
			this.technician = mediaTypeBO.technician;
			this.technicianName = mediaTypeBO.technicianName;
		}
	}

	/**
	 * Unlike the other overload, this does not call super.copyFrom, so base-class state is left as
	 * it was; a null scheduling throws.
	 */
	public void copyFrom(Scheduling scheduling){

		this.lineNum = scheduling.lineNum;
		this.startDate = scheduling.startDate;
		this.startTime = scheduling.startTime;
		this.serviceCallID = scheduling.serviceCallID;
		this.addressText = scheduling.addressText;
		this.lineNum = scheduling.lineNum;
		this.remark = scheduling.remark;
		this.technician = scheduling.technician;
		this.technicianName = scheduling.technicianName;
        this.serviceCallID = scheduling.serviceCallID;
    }

    public String getAddressText() {
        return addressText;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public String getRemark() {
        return remark;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public String getStartDate() {
		return startDate;
	}

    public String getStartTime() {
        return startTime;
    }

    public String getTechnician() {
        return technician;
    }

    public String getTechnicianName() {
        return technicianName;
    }

	public void setAddressText(String addressText) {
		this.addressText = addressText;
	}

	public void setLineNum(Long lineNum) {
		this.lineNum = lineNum;
	}

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public void setTechnicianName(String technicName) {
        this.technicianName = technicName;
    }

}
