/*
 * Describes a filtered list of ServiceHistory entries. Four public criteria become either an API
 * filter string in getFilterCause or a local condition in queryStatement. Both methods build their
 * clauses in the same order, joined with " and ". They match on item code and the two serial
 * numbers but exclude the given service call ID. save does nothing, so the list object itself is
 * never stored.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceHistoryDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Service History
 */
public class ServiceHistoryList extends BaseBusinessObjectList<ServiceHistory> {
    @BaseApi.ApiMeta(name = "InternalSerialNum") public String internalSerialNum;
    @BaseApi.ApiMeta(name = "ItemCode") public String itemCode;
    @BaseApi.ApiMeta(name = "ManufacturerSerialNum") public String manufacturerSerialNum;
    @BaseApi.ApiMeta(name = "ServiceCallID") public Long serviceCallID;

    public int flag = 0;

    @Override
    public void deserializeFromJSON(Object jsonObj) throws JSONException {
        super.deserializeFromJSON(jsonObj);
    }

    @Override
    public String getFilterCause() {
        List<String> filter = new ArrayList<>();
        StringBuffer query = new StringBuffer();

        // single quotes are doubled so values cannot break out of the string literal
        if (!StringUtils.isEmpty(itemCode)) {
            // For example, itemCode O'Brien becomes ItemCode eq 'O''Brien'.
            filter.add(String.format("ItemCode eq '%s'", itemCode.replace("'", "''")));
        }
        if (!StringUtils.isEmpty(internalSerialNum)) {
            filter.add(String.format("InternalSerialNum eq '%s'", internalSerialNum.replace("'", "''")));
        }
        // Uses ne, so entries for this call ID are left out of the result. A null ID adds no
        // clause.
        if (serviceCallID != null && !StringUtils.isEmpty(serviceCallID.toString())) {
            filter.add(StringUtils.format("ServiceCallID ne %d", serviceCallID));
        }
        if (!StringUtils.isEmpty(manufacturerSerialNum)) {
            filter.add(String.format("ManufacturerSerialNum eq '%s'", manufacturerSerialNum.replace("'", "''")));
        }

        // With no criteria set, the result is an empty string. With item code A1 and manufacturer
        // serial M9, it is "ItemCode eq 'A1' and ManufacturerSerialNum eq 'M9'".
        if (filter.size() != 0) {
            query.append(StringUtils.joinRange(filter.toArray(new String[filter.size()]), 0, filter.size(), " and "));
        }

        return query.toString();
    }

    @Override
    public void save() {
        // nothing to save
    }

    @Override
    public String queryStatement() {
        List<String> filter = new ArrayList<>();
        StringBuffer query = new StringBuffer();

        // single quotes are doubled so values cannot break out of the string literal
        if (!StringUtils.isEmpty(itemCode)) {
            // The same criteria are mapped to ServiceHistoryDao column names: InternalSerialNum
            // compares against the serialNum column and ManufacturerSerialNum against
            // mfrSerialNum.
            filter.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.itemCode.columnName, itemCode.replace("'", "''")));
        }
        if (!StringUtils.isEmpty(internalSerialNum)) {
            filter.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.serialNum.columnName, internalSerialNum.replace("'", "''")));
        }
        if (serviceCallID != null) {
            // The ID is inserted with %s, giving for example "<column> != 15", which again
            // excludes that call.
            filter.add(String.format("%s != %s", ServiceHistoryDao.Properties.serviceCallID.columnName, serviceCallID));
        }
        if (!StringUtils.isEmpty(manufacturerSerialNum)) {
            filter.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.mfrSerialNum.columnName, manufacturerSerialNum.replace("'", "''")));
        }

        if (filter.size() != 0) {
            query.append(StringUtils.joinRange(filter.toArray(new String[filter.size()]), 0, filter.size(), " and "));
        }

        return query.toString();
    }
}
