package b1.mobile.mbo.common;

import b1.mobile.mbo.base.BaseBusinessObjectList;

/**
 * The add-ons published to the mobile app, listed in Settings.
 */
public class AddOnList extends BaseBusinessObjectList<AddOn> {
}
