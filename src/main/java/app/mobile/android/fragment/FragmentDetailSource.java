/*
 * Abstract provider that returns the layout detail for a given position.
 */
package app.mobile.android.fragment;

public abstract class FragmentDetailSource
{
	public abstract FragmentDetail getFragmentDetail(int pos);
}
