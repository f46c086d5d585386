/*
 * Cached list of BPGroup objects that declares no members of its own.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.CachedBusinessObjectList;

public class BPGroupList extends CachedBusinessObjectList<BPGroup> {
}
