/*
 * Turns a localized module title into a list of empty user-field metadata containers, one per
 * table name for that module. Each container has only its table name set. A title that matches
 * neither known module gives an empty list.
 */
package b1.mobile.businesslogic.choices;

import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class UdfTableMapper {

    public static List<UDFMetaDataList> createUdfMetaLists(String moduleName) {
        List<UDFMetaDataList> lists = new ArrayList<>();

        List<String> tableNames = getTableNames(moduleName);
        for (String tableName : tableNames) {
            UDFMetaDataList udfMetaDataList = new UDFMetaDataList();
            udfMetaDataList.setTableName(tableName);
            lists.add(udfMetaDataList);
        }
        return lists;
    }

    private static List<String> getTableNames(String moduleName) {
        List<String> tableNames = new ArrayList<>();
        String headerTableName = "";
        // The module title is compared with localized strings, so the match depends on the current
        // resource locale.
        if (moduleName.equals(ResourceUtil.getStringById(R.string.SALES_ORDERS))) {
            headerTableName = "ORDR";
        } else if (moduleName.equals(ResourceUtil.getStringById(R.string.TICKET_DETAILS))) {
            headerTableName = "OSCL";
            // For this module the detail table "SCL6" is added before the header table, so it
            // comes first in the result.
            tableNames.add("SCL6");
        } else {
            // An unknown module returns at once with an empty list, so no empty header name is
            // ever added.
            return tableNames;
        }

        tableNames.add(headerTableName);

        return tableNames;
    }
}
