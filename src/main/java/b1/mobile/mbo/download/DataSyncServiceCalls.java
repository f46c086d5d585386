/*
 * Downloads one batch of service calls by their keys and saves each returned call locally.
 * Progress is shared with the owning DataSyncTicketKeys, whose counter, total and widgets every
 * batch of every type updates.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceCall;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceCalls extends BaseBusinessObjectList<ServiceCall> {

    @BaseApi.ApiMeta(name = "Keys")
    public List<KeyEntry> ServiceCalls = new ArrayList<KeyEntry>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceCalls(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject key) {
        ServiceCalls.add(new KeyEntry(key));
    }

    @Override
    public void save() {
        // Raises the shared total so currentCount plus this batch's size never exceeds it.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        for (ServiceCall serviceCall : mCollection) {
            // Checked per call, so saving can stop partway through the batch.
            if (dataSyncTicketKeys.currentBoolean.get()) {
                serviceCall.init();
                serviceCall.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // Integer percentage: 12 saved of 40 gives 1200 / 40 = 30, shown as 30%.
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor((dataSyncTicketKeys.currentCount.get() * 100) / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor((dataSyncTicketKeys.currentCount.get() * 100) / dataSyncTicketKeys.keyCount) + "%" );
            }
        }
    }
}
