/*
 * Reduces a downloaded key object to the single identifier string that batch requests send in
 * their Keys list.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class KeyEntry {

    @BaseApi.ApiMeta(name = "Key")
    public String key;

    public KeyEntry(BaseBusinessObject key) {
        // Chooses the identifier by key type: docEntry, contractID, serviceCallID for both calls
        // and histories, or SolutionCode. Any other object leaves key null.
        if (key instanceof SalesOrderKey) {
            SalesOrderKey keyTmp = (SalesOrderKey) key;
            this.key = keyTmp.docEntry;
        } else if (key instanceof ServiceContractKey) {
            ServiceContractKey keyTmp = (ServiceContractKey) key;
            this.key = keyTmp.contractID;
        } else if (key instanceof ServiceCallKey) {
            ServiceCallKey keyTmp = (ServiceCallKey) key;
            this.key = keyTmp.serviceCallID;
        } else if (key instanceof ServiceHistoryKey) {
            ServiceHistoryKey keyTmp = (ServiceHistoryKey) key;
            this.key = keyTmp.serviceCallID;
        } else if (key instanceof SolutionKey) {
            SolutionKey keyTmp = (SolutionKey) key;
            this.key = keyTmp.SolutionCode;
        }
    }

}
