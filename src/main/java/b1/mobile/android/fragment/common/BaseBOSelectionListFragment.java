/*
 * Single-choice picker for a business-object list. newInstance packs the title, list, listener and
 * a SingleChoiceHelper into a Bundle through setBundle and hands it to setMyData; onCreate unpacks
 * it in initData, so these fields stay null until then. getData loads the list or replays it,
 * onDataAccessSuccess passes it to the helper, and onPostDataAccess checks the selected row. A row
 * click records the selection in the helper and reports the selected object to the listener. It
 * then calls afterItemClick, which pops the back stack unless a subclass overrides it.
 */
package b1.mobile.android.fragment.common;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.RequestCodes;
import b1.service.mobile.android.R;
import app.mobile.android.fragment.DataAccessListFragment3;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.mbo.access.DataLoadable;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SingleChoiceHelper;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

@ClassInfo(description = "getTitle")
public class BaseBOSelectionListFragment<T extends BaseBusinessObject> extends DataAccessListFragment3 {

	/**
	 * Also returned by getBusinessObject and compared by identity in onDataAccessSuccess.
	 */
	public BaseBusinessObjectList list;
	protected IDataChangeListener listener;

	/**
	 * Bundle keys read back by initData; the listener uses RequestCodes.LISTENER_KEY_NAME instead
	 * of a key of its own.
	 */
	protected static final String TITLE_KEY = "TITLE_KEY";
	protected static final String LIST_KEY = "LIST_KEY";
	protected static final String SINGLECHOICEHELPER_KEY = "SINGLECHOICEHELPER_KEY";

	private String title;
	/**
	 * Taken from the color scheme when the fragment is constructed; setBackgroundResource can
	 * replace it before initialBackground paints the header.
	 */
	private int backgroundResource = AppContext.getInstance().getColorScheme().getHeaderBackground();
	public SingleChoiceHelper<T, InteractiveListItem<T>> singleChoiceHelper;

	public static <T extends BaseBusinessObject> BaseBOSelectionListFragment newInstance(
			String title, String key, BaseBusinessObjectList<T> single,
			IDataChangeListener listener) {

		Bundle bundle = setBundle(title, key, single, listener);
		BaseBOSelectionListFragment<T> fragment = new BaseBOSelectionListFragment<T>();
		fragment.setMyData(bundle);

		return fragment;
	}

	public static <T extends BaseBusinessObject> BaseBOSelectionListFragment newInstance(
			String title, String key, BaseBusinessObjectList<T> single,
			IDataChangeListener listener, SingleChoiceHelper<T, InteractiveListItem<T>> singleChoiceHelper) {

		Bundle bundle = setBundle(title, key, single, listener,
				singleChoiceHelper);
		BaseBOSelectionListFragment<T> fragment = new BaseBOSelectionListFragment<T>();
		fragment.setMyData(bundle);

		return fragment;
	}

	/**
	 * Supplies a default helper that compares items by getKeyValue and shows each as a
	 * SeletionListItem.
	 */
	public static <T extends BaseBusinessObject> Bundle setBundle(String title,
			String key, BaseBusinessObjectList<T> single,
			IDataChangeListener listener) {
		return setBundle(
                title,
                key,
                single,
                listener,
                new SingleChoiceHelper<T, InteractiveListItem<T>>(listener, key) {
                    @Override
                    protected String getComparedKey(T x) {
                        return x.getKeyValue();
                    }

                    @Override
                    protected SeletionListItem createDecorator(T x) {
                        return new SeletionListItem<T>(x);
                    }
                });
	}

	public static <T extends BaseBusinessObject> Bundle setBundle(String title,
			String key, BaseBusinessObjectList<T> single,
			IDataChangeListener listener,
			SingleChoiceHelper<T, InteractiveListItem<T>> singleChoiceHelper) {

		// Each value is stored under the key initData later reads; title is a string, the rest are
		// serializable entries.
		Bundle bundle = new Bundle();
		bundle.putString(TITLE_KEY, title);
		bundle.putSerializable(LIST_KEY, single);
		bundle.putSerializable(RequestCodes.LISTENER_KEY_NAME, listener);
		bundle.putSerializable(SINGLECHOICEHELPER_KEY, singleChoiceHelper);

		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unpacks the arguments before the view exists, so getData and the adapter getters find
		// the list and helper set.
		initData(getMyData());
	}

	public void initData(Bundle myData) {
		title = myData.getString(TITLE_KEY);
		list = (BaseBusinessObjectList) myData.getSerializable(LIST_KEY);
		listener = (IDataChangeListener) myData
				.getSerializable(RequestCodes.LISTENER_KEY_NAME);
		singleChoiceHelper = (SingleChoiceHelper<T, InteractiveListItem<T>>) myData
				.getSerializable(SINGLECHOICEHELPER_KEY);
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
		super.onDataAccessSuccess(dataAccess);

		if (list == dataAccess) {
			singleChoiceHelper.onDataAccessSuccess(list);
			onPostDataAccess();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		list.cancelDataAccess();
	}

	@Override
	protected boolean isSupportSearch() {
		return false;
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	@Override
	protected boolean isPaging() {
		return false;
	}

	@Override
	protected void refresh() {
		super.refresh();
		getData();
	}

	@Override
	protected void setListDivider(ListView listView) {
		listView.setDivider(ResourceUtil
				.getDrawable(R.drawable.detail_divider));
		listView.setDividerHeight(1);
	}

	@Override
	protected CancellableDataAccess getBusinessObject() {
		return list;
	}

	@Override
	protected void getData() {
		// Lists that load themselves are fetched only once; afterwards the cached data is shown again
		if (list instanceof DataLoadable) {
			DataLoadable loadableList = (DataLoadable) list;
			if (!loadableList.isDataLoaded()) {
				loadableList.loadData(this);
			} else {
				// No asynchronous call completes on this path, so the loaded flag is set by hand
				// and the collection is cleared before the replay adds the items again.
				isLoaded = true;
				getListItemCollection().clear();
				onDataAccessSuccess(list);
			}
		} else {
			list.get(this);
		}
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return singleChoiceHelper.getAdapter();
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return singleChoiceHelper.getListItemCollection();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Order matters: the helper records the choice, the adapter redraws, the listener is told,
		// and only then is afterItemClick given the same selected object.
		super.onListItemClick(l, v, position, id);
		singleChoiceHelper.onListItemClicked(position);
		getCustomizedListAdapter().notifyDataSetChanged();
		notifyDataChange();

		afterItemClick(singleChoiceHelper.getSelectedObject());
	}

	/**
	 * Default closes the picker; subclasses can override to stay open or act on x.
	 */
	protected void afterItemClick(T x) {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onPostDataAccess() {
		super.onPostDataAccess();

		if (getView() != null) {
			// Checks the helper's selected index in the ListView only once a view exists.
			getListView().setItemChecked(singleChoiceHelper.getSelectedIndex(),
					true);
			getCustomizedListAdapter().notifyDataSetChanged();
		}
	}

	public void notifyDataChange() {
		// Nothing is sent when there is no listener or no selected object.
		if (listener != null && singleChoiceHelper.getSelectedObject() != null) {
			listener.onDataChanged(singleChoiceHelper.getSelectedObject(), this);
		}
	}

	@Override
	protected void loadMore() {
		super.loadMore();
	}

    @Override
    protected void initialBackground() {
    	// Paints the superclass's header with the resource chosen here or through
    	// setBackgroundResource.
    	header.setBackgroundResource(getBackgroundResource());
    }

	public int getBackgroundResource() {
		return backgroundResource;
	}

	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}
}
