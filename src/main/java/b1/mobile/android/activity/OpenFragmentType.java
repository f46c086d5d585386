package b1.mobile.android.activity;

/**
 * Where the fragment being opened comes from: the root tag of the fragment that opens it.
 */
public enum OpenFragmentType {
    Unknown, FromFirst, FromSecondary, FromThird
}
