/*
 * Supplies a list fragment layout with a header text view, an optional bottom button bar and a
 * busy indicator driven by the inherited network process counter. createView inflates the layout,
 * and onCreateView then tints it with the scheme background colour. The indicator is shown in
 * onPreDataAccess and onActivityCreated while the counter is non-zero, and hidden in
 * onPostDataAccess once it reaches zero. Subclasses hook into initialBackground and call
 * showBottomButton or hideBottonButton once the view exists.
 */
package app.mobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;

/**
 * DataAccessFragment with Default header & list
 */
public abstract class DataAccessListFragment3 extends DataAccessListFragment2
{
	public DataAccessListFragment3()
	{

	}

	/**
	 * Set by createView from the inflated layout and null until then.
	 */
	protected TextView	header;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so the view carries no parent layout params;
		// initialBackground runs after header is assigned, so overrides can use it.
		View view = inflater.inflate(R.layout.view_customized_listview, null);
		header = (TextView) view.findViewById(R.id.customized_header);
		initialBackground();
		return view;
	}

	/**
	 * Needs getView() to be non-null, so it only works after the view is created; a layout without
	 * the bottom container is left as is.
	 */
	public void hideBottonButton()
	{
		View bottomView = getView().findViewById(R.id.bottomConatiner);
		if (bottomView != null)
		{
			bottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty hook for subclasses, called from createView after the header is looked up.
	 */
	protected void initialBackground()
	{

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (!mNetworkProcessCounter.isZero() && mIndicator != null)
			mIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The colour comes from the app-wide colour scheme and is applied to whatever view the
		// parent onCreateView returns.
		view.setBackgroundColor(getResources().getColor(AppContext.getInstance().getColorScheme().getBackgroundColorId()));
		return view;
	}

	@Override
	public void onPostDataAccess()
	{
		super.onPostDataAccess();
		Logger.debug("%s #%s", getClass().getName(), "onPostDataAccess");
		if (mIndicator != null)
		{
			// The counter is checked again because other requests may still be running; the
			// indicator stays until the last one finishes.
			if (mNetworkProcessCounter.isZero())
				mIndicator.setVisibility(View.GONE);
			else
				mIndicator.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPreDataAccess()
	{
		super.onPreDataAccess();
		Logger.debug("%s #%s", getClass().getName(), "onPreDataAccess");
		if (!mNetworkProcessCounter.isZero() && mIndicator != null)
			mIndicator.setVisibility(View.VISIBLE);
	}

	public void setIndicatorShown(boolean isVisible)
	{
		mIndicator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Left empty so that inherited calls to show or hide the list have no effect here.
	 */
	@Override
	public void setListShown(boolean shown)
	{

	}

	/**
	 * Also forces the list visible; the click listener goes on the whole container, not just the
	 * text.
	 */
	public void showBottomButton(String text, View.OnClickListener listener)
	{
		ListView listView = (ListView) getView().findViewById(android.R.id.list);

		if (listView != null)
		{
			listView.setVisibility(View.VISIBLE);
		}

		View bottomView = getView().findViewById(R.id.bottomConatiner);
		if (bottomView != null)
		{
			TextView tv = (TextView) bottomView.findViewById(R.id.bottomTextView);
			tv.setText(text);
			bottomView.setVisibility(View.VISIBLE);
			bottomView.setOnClickListener(listener);

			// View.findViewById also matches the view itself, so when the container's own id is
			// bottomConatiner this returns bottomView.
			LinearLayout ll = (LinearLayout) bottomView.findViewById(R.id.bottomConatiner);
			int color = AppContext.getInstance().getColorScheme().getBottomButtonColorId();
			// A colour id of 0 means the scheme has no button colour, and the layout keeps its own
			// backgrounds.
			if (color != 0)
			{
				ll.setBackgroundColor(ResourceUtil.getColor(color));
				bottomView.findViewById(R.id.bottomTextView).setBackgroundColor(ResourceUtil.getColor(color));
			}

		}
	}
}
