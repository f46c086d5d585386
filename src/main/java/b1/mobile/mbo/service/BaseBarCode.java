package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A scanned or typed code's match; initData fills code and desc, which the confirmation shows.
 */
public class BaseBarCode extends BaseBusinessObject {
    public String code;
    public String desc;

    public void initData() {
    }
}
