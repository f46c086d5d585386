/*
 * Base for the logon choice screens: a title, a single-choice list of business objects, OK and
 * cancel buttons, and a busy indicator. Subclasses load data and pass it to setEntities, which
 * keeps it for getItem and hands it to the choice helper. onCreateView inflates the layout,
 * onActivityCreated wires the buttons through initViews, and onStart binds the helper's adapter to
 * the list. OK runs the subclass's onConfirm once per busy cycle and then disables back press.
 * releaseActivity and onHiddenChanged undo both.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.LogonActivity;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.commonlistwidget.LoginSelectListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.SingleChoiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract Choose dialog fragment
 *
 */
public abstract class LoginChooseFragment<T extends BaseBusinessObject> extends Fragment implements OnTouchListener {
    /**
     * Set on OK; cleared by subclasses when a result arrives or when the fragment is shown again,
     * so repeated taps in between are ignored.
     */
    protected boolean busy = false;
    private List<T> entities;
    protected TextView titleView;
    protected ListView listView;
    protected Button saveButton;
    protected View rootView;
    protected View indicatorView = null;
    /**
     * Filled in onAttach by casting the context, so the host must be a BaseActivity; it stays null
     * before attachment.
     */
    protected BaseActivity activity;

    protected LoginChooseFragment(IDataChangeListener listener, String selectKey) {
        this.dataListener = listener;
        // Each entity is wrapped in a LoginSelectListItem for display, and its getKeyValue is what
        // the helper compares with selectKey.
        choiceHelper = new SingleChoiceHelper<T, LoginSelectListItem<T>>(dataListener, selectKey) {
            @Override
            protected LoginSelectListItem<T> createDecorator(T object) {
                return new LoginSelectListItem<T>(object);
            }

            @Override
            protected String getComparedKey(T object) {
                return object.getKeyValue();
            }
        };
    }

    //Disable back navigation in the activity
    private void notifyActivity() {
        // Back press is only disabled while attached, since activity is null before onAttach.
        if (activity != null) {
            activity.disableBackPress();
        }
    }

    protected T getItem(int selectIndex) {
        T t = null;
        // Any index outside the list gives null: with 3 entities, indexes -1 and 3 both return
        // null, and so does any index before the list is set.
        if (entities != null && selectIndex > -1 && selectIndex < entities.size()) {
            t = (T) entities.get(selectIndex);
        }
        return t;
    }

    /**
     * Uses rootView, so it must run after onCreateView; onActivityCreated guarantees that.
     * Subclasses call super first, then set their title.
     */
    protected void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.titleTextView);
        saveButton = (Button) rootView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(saveClickListener);
        Button cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    protected IDataChangeListener dataListener;

    protected void setEntities(List<T> entities) {
        // A null list becomes an empty one, so getItem and the helper never receive null.
        if (entities == null) {
            entities = new ArrayList<T>();
        }
        this.entities = entities;
        choiceHelper.onDataAccessSuccess(entities);
    }

    private OnClickListener saveClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!busy) {
                // A tap while busy, or with no row chosen (index -1), does nothing. busy is set
                // before onConfirm, so a subclass may clear it inside onConfirm.
                if (choiceHelper.getSelectedIndex() > -1) {
                    busy = true;
                    onConfirm();
                    // Back press is disabled only after onConfirm returns, and stays disabled
                    // until releaseActivity runs.
                    notifyActivity();
                }
            }
        }
    };

    protected abstract void onConfirm();

    /**
     * Cancel pops every fragment, even while busy.
     */
    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ((LogonActivity) getActivity()).popAllFragments();
        }
    };

    protected SingleChoiceHelper<T, LoginSelectListItem<T>> choiceHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        rootView = inflater.inflate(R.layout.logon_choose_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.itemListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choiceHelper.onListItemClicked(position);
            }
        });
        // onTouch returns true, so touches on the root's empty area are consumed instead of
        // passing to views beneath.
        rootView.setOnTouchListener(this);
        indicatorView = rootView.findViewById(R.id.indicator);
        // If the layout has no indicator view, the indicator layout is inflated and added to fill
        // the root; the cast assumes the root is a ViewGroup.
        if (indicatorView == null) {
            indicatorView = inflater.inflate(R.layout.indicator, null);

            ((ViewGroup) rootView).addView(indicatorView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    /**
     * indicatorView is set in onCreateView, so this and hideIndicator need the view to exist
     * first.
     */
    protected void showIndicator() {
        indicatorView.setVisibility(View.VISIBLE);
    }

    protected void hideIndicator() {
        indicatorView.setVisibility(View.GONE);
    }

    protected void releaseActivity() {
        if (activity != null) {
            activity.enableBackPress();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, such as after a child screen is hidden, OK is
        // re-enabled and back press restored.
        if (!hidden) {
            busy = false;
            releaseActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebound on every start; listView already exists because onCreateView runs before
        // onStart.
        listView.setAdapter(choiceHelper.getAdapter());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
