/*
 * Decides from the Connect session's permission code strings whether customer and lead access is
 * allowed. An empty or missing code grants access; otherwise only codes 1 and 2 pass.
 */
package app.mobile.util;

import b1.mobile.mbo.login.Connect;

public class PermissionChecker {

    static class PermissionCodes {
        static long CODE_ONE = 1;
        static long CODE_TWO = 2;
        static long CODE_THREE = 3;
        static long CODE_FOUR = 4;
        static long CODE_SIX = 6;
    }

    public static boolean hasCustomerPermission() {
        String permission = Connect.getInstance().CustomerPermissionCode;
        if (StringUtils.isEmpty(permission)) return true;
        // Non-numeric text such as "abc" throws NumberFormatException; "3" parses and returns
        // false.
        long permissionCode = Long.valueOf(permission);

        return permissionCode == PermissionCodes.CODE_ONE || permissionCode == PermissionCodes.CODE_TWO;
    }

    public static boolean hasLeadPermission() {
        String permission = Connect.getInstance().LeadPermissionCode;
        if (StringUtils.isEmpty(permission)) return true;
        long permissionCode = Long.valueOf(permission);

        return permissionCode == PermissionCodes.CODE_ONE || permissionCode == PermissionCodes.CODE_TWO;
    }
}
