/*
 * A contract key holding only its ID, so filterExist never drops it.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServiceContractKey extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "ContractID")
    public String contractID;

}
