/*
 * Drives a TabHost whose tabs all share one ListView and adapter: each tab tag maps, in
 * registration order, to a label and an item collection, and a tab change swaps that collection
 * into the adapter. Tabs are created only in setTabHost, so registerTab calls, and setContext for
 * custom indicator views, must come before it. Every tab's own content is an empty placeholder
 * view, and the selected tab's label text is recolored on each change.
 */
package app.mobile.util;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TabHelper {
    protected int indicatorLayoutRes = R.layout.indicator_viewpager_item;
    TabHost tabHost=null;
    Context context=null; 
    ListView listView = null;
    GenericListAdapter adapter = null;
    /**
     * Linked maps keep tabs in the order they were registered, which becomes their order in the
     * tab host.
     */
    Map<String, String> tabLabels = new LinkedHashMap<String, String>();
    Map<String, IGenericListItemCollection> tabContents = new LinkedHashMap<String, IGenericListItemCollection>();
    String currentTabTag = null;

    public void setIndicatorLayout(int layoutRes){
        this.indicatorLayoutRes = layoutRes;
    }

    private void addTab(String tag, String label){
        if(tabHost != null){
            TabSpec spec = tabHost.newTabSpec(tag);
            // With a context the indicator is the inflated custom layout holding the label;
            // without one the plain text indicator is used, which updateTabColor later skips.
            if(context != null){
                View indicatorView = View.inflate(context, indicatorLayoutRes, null);
                TextView tabText = (TextView) indicatorView.findViewById(R.id.tabitem);
                tabText.setText(label);
                spec.setIndicator(indicatorView);
            } else {
                spec.setIndicator(label);
            }
            spec.setContent(tabContentFactory);
            tabHost.addTab(spec);
        }
    }

    public void setContext(Context ctx){
        context = ctx;
    }

    public void setListView(ListView list){
        listView = list;
    }

    public String getCurrentTabTag(){
        return tabHost.getCurrentTabTag();
    }

    public void setOnTabChangeListener(final OnTabChangeListener listener){
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // The tag is stored first because getCurrentItems reads it to pick the collection
                // for the adapter.
                currentTabTag = tabId;
                if(adapter != null) {
                    adapter.setCollection(getCurrentItems());
                }

                if(listView != null){
                    // Reassigning the adapter makes the list rebuild its rows from the new
                    // collection.
                    listView.setAdapter(adapter);
                }

                if(context != null){
                    updateTabColors(tabHost.getCurrentTab());
                }

                if(listener != null){
                    listener.onTabChanged(tabId);
                }
            }
        });

    }

    public void setTabHost(TabHost tab){
        tabHost = tab;
        // The internal listener is installed before any tab is added, so the tab host's selection
        // of its first tab already updates currentTabTag; a later setOnTabChangeListener call
        // replaces it and also forwards to the caller's listener.
        setOnTabChangeListener(null);
        tabHost.setup();
        Set<String> tags = tabLabels.keySet();
        for(String tag : tags){
            addTab(tag, tabLabels.get(tag));
        }
        // Marks the first tab as selected in color, matching the tab host's initial selection.
        updateTabColors(0);
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    public void setAdapter(GenericListAdapter listAdapter){
        adapter = listAdapter;
    }

    public void selectTab(String tag){
        tabHost.setCurrentTabByTag(tag);
    }

    public void registerTab(String tag, String label, IGenericListItemCollection items){
        tabLabels.put(tag, label);
        tabContents.put(tag, items);
    }

    public IGenericListItemCollection getCurrentItems(){
        // Null until a tab change has set currentTabTag.
        return tabContents.get(currentTabTag);
    }

    public void updateTabColors(int index) {
        for(int i=0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View v = tabHost.getTabWidget().getChildAt(i);
            updateTabColor(v, i == index);
        }
    }

    private void updateTabColor(View tab, boolean selector) {
        TextView text = (TextView) tab.findViewById(R.id.tabitem);
        if(text == null){
            return;
        }
        int res = selector ? R.color.B1WhiteTabText_Select : R.color.B1WhiteTabText;
        text.setTextColor(ResourceUtil.getColor(res));
    }

    TabContentFactory tabContentFactory = new TabContentFactory(){
        @Override
        public View createTabContent(String tag) {
            Context app = AppContext.getApplication();

            View v = new View(app);

            return v;
        }
    };
}
