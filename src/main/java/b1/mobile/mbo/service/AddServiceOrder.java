/*
 * Request body that pairs a service call with a sales order; each field is serialized under the
 * API name given in its annotation.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;

public class AddServiceOrder extends BaseBusinessObject {
    public static final String BROADCAST_CHANGE_TAG = "addOrderToServiceCall";

    @BaseApi.ApiMeta(name = "ServiceCall")
    public ServiceCall serviceCall;

    @BaseApi.ApiMeta(name = "SalesOrder")
    public SalesOrder salesOrder;
}
