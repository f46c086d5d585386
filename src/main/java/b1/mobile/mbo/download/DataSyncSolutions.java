/*
 * Downloads one batch of knowledge base solutions by solution code and saves each one locally.
 * Progress display is delegated to the owning DataSyncTicketKeys.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.KnowledgeBaseSolution;

import java.util.ArrayList;
import java.util.List;

public class DataSyncSolutions extends BaseBusinessObjectList<KnowledgeBaseSolution> {

    @BaseApi.ApiMeta(name = "Keys")
    public List<KeyEntry> solutions = new ArrayList<KeyEntry>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncSolutions(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject key) {
        solutions.add(new KeyEntry(key));
    }

    @Override
    public void save() {
        // Ensures the shared total covers this batch's records.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        for (KnowledgeBaseSolution solution : mCollection) {
            if (dataSyncTicketKeys.currentBoolean.get()) {
                solution.init();
                solution.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // Same percentage rule as the other batch types, computed by the owner.
                dataSyncTicketKeys.showProgressBar();
            }
        }
    }
}
