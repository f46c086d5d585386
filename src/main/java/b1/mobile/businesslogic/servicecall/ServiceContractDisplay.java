/*
 * Derives the text shown for a service contract and its lines, and writes it into their display
 * fields. fillDisplayFields uses the contract-type and service-type tests here and normalizes
 * every date through DateTextUtils.
 */
package b1.mobile.businesslogic.servicecall;

import android.content.Context;

import b1.mobile.businesslogic.DateTextUtils;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

public class ServiceContractDisplay {

    public static void fillDisplayFields(ServiceContract serviceContract, Context context) {
        // basic fields
        serviceContract.customerDisplay = !StringUtils.isEmpty(serviceContract.customerName) ? serviceContract.customerName : serviceContract.customerCode;
        // Any service type other than bst_Regular, null included, is shown as warranty.
        serviceContract.serviceTypeDisplay = ResourceUtil.getStringById(isRegularServiceType(serviceContract) ? R.string.SERVICE_TYPE_REGULAR : R.string.SERVICE_TYPE_WARRANTY);

        // Serial number is the default label, used whenever contractType is neither ct_Customer
        // nor ct_ItemGroup.
        int contractTypeStringId = R.string.SERIAL_NUMBER;
        if (isCustomerContract(serviceContract)) {
            contractTypeStringId = R.string.BUSINESS_PARTNER;
        } else if (isItemGroupContract(serviceContract)) {
            contractTypeStringId = R.string.ITEM_GROUP;
        }
        serviceContract.contractTypeDisplay = ResourceUtil.getStringById(contractTypeStringId);

        serviceContract.startDateDisplay = DateTextUtils.normalizeDate(serviceContract.startDate);
        serviceContract.endDateDisplay = DateTextUtils.normalizeDate(serviceContract.endDate);
        serviceContract.terminationDateDisplay = DateTextUtils.normalizeDate(serviceContract.terminationDate);

        // contract lines fields
        for (ServiceContractLine contract : serviceContract.contracts) {
            contract.startDateDisplay = DateTextUtils.normalizeDate(contract.startDate);
            contract.endDateDisplay = DateTextUtils.normalizeDate(contract.endDate);
            contract.terminationDateDisplay = DateTextUtils.normalizeDate(contract.terminationDate);
        }
    }

    public static boolean isCustomerContract(ServiceContract serviceContract) {
        // The literal is the receiver of equals, so a null contractType gives false.
        return "ct_Customer".equals(serviceContract.contractType);
    }

    public static boolean isItemGroupContract(ServiceContract serviceContract) {
        return "ct_ItemGroup".equals(serviceContract.contractType);
    }

    private static boolean isRegularServiceType(ServiceContract serviceContract) {
        return "bst_Regular".equals(serviceContract.serviceType);
    }

}
