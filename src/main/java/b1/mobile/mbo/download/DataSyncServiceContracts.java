/*
 * Downloads one batch of service contracts by contract ID and saves each returned contract
 * locally. It updates the progress counter, total and widgets shared through the owning
 * DataSyncTicketKeys.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceContract;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceContracts extends BaseBusinessObjectList<ServiceContract> {

    @BaseApi.ApiMeta(name = "Keys")
    public List<KeyEntry> serviceContracts = new ArrayList<KeyEntry>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceContracts(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject key) {
        serviceContracts.add(new KeyEntry(key));
    }

    @Override
    public void save() {
        // Raises the shared total so this batch cannot push the percentage past 100.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        // The gate is read once before the loop, so this batch saves every contract or none,
        // unlike the per-record check in the other batch types.
        if (dataSyncTicketKeys.currentBoolean.get()) {
            for (ServiceContract serviceContract : mCollection) {
                serviceContract.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor((dataSyncTicketKeys.currentCount.get() * 100) / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor((dataSyncTicketKeys.currentCount.get() * 100) / dataSyncTicketKeys.keyCount) + "%" );
            }
        }
    }
}
