/*
 * Holds an industry record of code, name and description, each mapped to an API name. getKeyValue
 * returns the code as text and toString returns the name for display.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Industry extends BaseBusinessObject {


    @BaseApi.ApiMeta(name = "IndustryCode")
    public Long industryCode;

    @BaseApi.ApiMeta(name = "IndustryName")
    public String industryName;

    @BaseApi.ApiMeta(name = "IndustryDescription")
    public String industryDescription;

    public Industry(){
    }

    public Industry (Long industryCode, String industryName, String industryDescription){
        this.industryCode = industryCode;
        this.industryName = industryName;
        this.industryDescription = industryDescription;
    }

    @Override
    public String getKeyValue() {
        // industryCode must be non-null or this throws NullPointerException; for example, 12L
        // gives "12".
        return industryCode.toString();
    }

    /**
     * get the industryCode.
     * @return the industryCode.
     */
    public Long getIndustryCode() {
        return this.industryCode;
    }
    /**
     * get the industryDescription.
     * @return the industryDescription.
     */
    public String getIndustryDescription() {
        return this.industryDescription;
    }
    /**
     * get the industryName.
     * @return the industryName.
     */
    public String getIndustryName() {
        return this.industryName;
    }
    /**
     * set the industryCode.
     * @param  _industryCode The industryCode.
     */
    public void setIndustryCode(Long _industryCode) {
        this.industryCode = _industryCode;
    }

    public void setIndustryDescription(String _industryDescription) {
        this.industryDescription = _industryDescription;
    }
    /**
     * set the industryName.
     * @param _industryName The industryName.
     */
    public void setIndustryName(String _industryName) {
        this.industryName = _industryName;
    }

    @Override
    public String toString(){
        // Returns the name, which may be null.
        return industryName;
    }

}
