/*
 * Title and value pair for a totals row; the one-argument constructor leaves the title null.
 */
package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObject;

public class GrandTotal extends BaseBusinessObject{
    public String grandTitle;
    public String grandValue;

    public GrandTotal(String grandTitle, String grandValue) {
        this.grandTitle = grandTitle;
        this.grandValue = grandValue;
    }

    public GrandTotal(String grandValue) {
        this.grandValue = grandValue;
    }
}
