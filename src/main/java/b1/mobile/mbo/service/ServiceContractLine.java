/*
 * Holds one line of a service contract: the covered item and its group, its internal and
 * manufacturer serial numbers, and the line's own start, end and termination dates, with API names
 * given by ApiMeta. It has no session or DAO of its own. ServiceContract finds lines by
 * contractID, saves each line it holds and copies them through copyFrom. The Display fields carry
 * no ApiMeta name and are filled through the constructor, the setters, copyFrom or direct
 * assignment.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServiceContractLine extends BaseBusinessObject {
    /**
     * The parent contract's ID. ServiceContract's lazy load selects lines by this value, so a
     * stored line is returned only for the contract with the same ID.
     */
    @BaseApi.ApiMeta(name = "ContractID")
    public Long contractID;
    @BaseApi.ApiMeta(name = "LineNum")
    public Long lineNum;
    @BaseApi.ApiMeta(name = "ContractType")
    public String contractType;
    @BaseApi.ApiMeta(name = "ItemGroup")
    public String itemGroup;
    @BaseApi.ApiMeta(name = "ItemGroupName")
    public String itemGroupName;
    @BaseApi.ApiMeta(name = "ItemCode")
    public String itemCode;
    @BaseApi.ApiMeta(name = "ItemName")
    public String itemName;
    /**
     * The two serial numbers are kept apart under distinct API names, InternalSerialNum and
     * ManufacturerSerialNum.
     */
    @BaseApi.ApiMeta(name = "InternalSerialNum")
    public String internalSerialNum;
    @BaseApi.ApiMeta(name = "ManufacturerSerialNum")
    public String manufacturerSerialNum;
    /**
     * Dates are held as raw strings. The Display fields below are separate text and are never
     * derived from these dates in this class.
     */
    @BaseApi.ApiMeta(name = "StartDate")
    public String startDate;
    @BaseApi.ApiMeta(name = "EndDate")
    public String endDate;
    @BaseApi.ApiMeta(name = "TerminationDate")
    public String terminationDate;
    public String startDateDisplay;
    public String endDateDisplay;
    public String terminationDateDisplay;

    /**
     * ServiceContract.copyFrom uses this constructor and then fills each new line through
     * copyFrom.
     */
    public ServiceContractLine() {
    }

    /**
     * Assigns every field without checks, so null values are stored as given.
     */
    public ServiceContractLine(Long contractID, Long lineNum,
            String contractType, String itemGroup, String itemGroupName,
            String itemCode, String itemName, String internalSerialNum,
            String manufacturerSerialNum, String startDate, String endDate,
            String terminationDate, String startDateDisplay, String endDateDisplay,
            String terminationDateDisplay) {
        this.contractID = contractID;
        this.lineNum = lineNum;
        this.contractType = contractType;
        this.itemGroup = itemGroup;
        this.itemGroupName = itemGroupName;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.internalSerialNum = internalSerialNum;
        this.manufacturerSerialNum = manufacturerSerialNum;
        this.startDate = startDate;
        this.endDate = endDate;
        this.terminationDate = terminationDate;
        this.startDateDisplay = startDateDisplay;
        this.endDateDisplay = endDateDisplay;
        this.terminationDateDisplay = terminationDateDisplay;
    }

    @Override
    public void copyFrom(BaseBusinessObject businessObj) {
        // The base state is copied first. An argument that is not a ServiceContractLine gets only
        // that base copy, and all line fields keep their current values.
        super.copyFrom(businessObj);
        if (businessObj instanceof ServiceContractLine) {
            ServiceContractLine line = (ServiceContractLine) businessObj;

            // The copy assigns field references. Long and String values are immutable, so a later
            // setter call on either object does not change the other.
            contractID = line.contractID;
            lineNum = line.lineNum;
            contractType = line.contractType;
            itemGroup = line.itemGroup;
            itemGroupName = line.itemGroupName;
            itemCode = line.itemCode;
            itemName = line.itemName;
            internalSerialNum = line.internalSerialNum;
            manufacturerSerialNum = line.manufacturerSerialNum;
            startDate = line.startDate;
            endDate = line.endDate;
            terminationDate = line.terminationDate;
            startDateDisplay = line.startDateDisplay;
            endDateDisplay = line.endDateDisplay;
            terminationDateDisplay = line.terminationDateDisplay;
        }
    }

    public Long getContractID() {
        return contractID;
    }

    public String getContractType() {
        return contractType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateDisplay() {
        return endDateDisplay;
    }

    public String getInternalSerialNum() {
        return internalSerialNum;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemGroup() {
        return itemGroup;
    }

    public String getItemGroupName() {
        return itemGroupName;
    }

    public String getItemName() {
        return itemName;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public String getManufacturerSerialNum() {
        return manufacturerSerialNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDateDisplay() {
        return startDateDisplay;
    }

    public String getTerminationDate() {
        return terminationDate;
    }

    public String getTerminationDateDisplay() {
        return terminationDateDisplay;
    }

    /**
     * Setters assign without checks. Changing contractID changes which contract's lazy query
     * matches this line once it is stored.
     */
    public void setContractID(Long id) {
        contractID = id;
    }

    public void setContractType(String type) {
        contractType = type;
    }

    public void setEndDate(String date) {
        endDate = date;
    }

    public void setEndDateDisplay(String dateDisplay) {
        endDateDisplay = dateDisplay;
    }

    public void setInternalSerialNum(String serialNum) {
        internalSerialNum = serialNum;
    }

    public void setItemCode(String code) {
        itemCode = code;
    }

    public void setItemGroup(String group) {
        itemGroup = group;
    }

    public void setItemGroupName(String groupName) {
        itemGroupName = groupName;
    }

    public void setItemName(String name) {
        itemName = name;
    }

    public void setLineNum(Long num) {
        lineNum = num;
    }

    public void setManufacturerSerialNum(String serialNum) {
        manufacturerSerialNum = serialNum;
    }

    public void setStartDate(String date) {
        startDate = date;
    }

    public void setStartDateDisplay(String dateDisplay) {
        startDateDisplay = dateDisplay;
    }

    public void setTerminationDate(String date) {
        terminationDate = date;
    }

    public void setTerminationDateDisplay(String dateDisplay) {
        terminationDateDisplay = dateDisplay;
    }
}
