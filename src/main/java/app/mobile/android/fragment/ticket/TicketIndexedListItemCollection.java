/*
 * Builds the ticket list's day section headers, each wrapping a DayTicketSummary, showing its
 * label and offering a map control wired to the click listener given to the collection.
 * addSectionHeader records the summary's text in the title array and appends the header to the
 * list in the same call, so titles and headers stay in step. getIndexedListSectionHeader makes a
 * fresh header from an item's index key, which must be a DayTicketSummary or the cast fails.
 */
package app.mobile.android.fragment.ticket;

import android.view.View;
import android.widget.TextView;

import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.android.widget.indexedlist.IndexedListItemCollection;
import b1.mobile.mbo.service.DayTicketSummary;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class TicketIndexedListItemCollection<T extends IndexedListItem> extends IndexedListItemCollection<T> {

    private View.OnClickListener onClickListener;


    public TicketIndexedListItemCollection(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void addSectionHeader(DayTicketSummary indexKey) {
        TicketIndexedListSectionHeader sectionHeader = new TicketIndexedListSectionHeader(indexKey, onClickListener);
        getTitleArray().add(indexKey.toString());
        // The header is cast to T so it can sit in the same list as the ticket rows.
        this.addToList((T)sectionHeader);
    }

    @Override
    public IndexedListSectionHeader getIndexedListSectionHeader(T item) {
        Comparable indexKey = item.getIndexKey();
        // Every header built here shares the collection's one click listener.
        return new TicketIndexedListSectionHeader((DayTicketSummary)indexKey, onClickListener);
    }

    public List<String> getTitleArray() {
        return titleArray;
    }

    /**
     * Headers are not clickable rows; their index key is the wrapped summary itself.
     */
    public static class TicketIndexedListSectionHeader extends IndexedListSectionHeader {

        /** static attributes **/
        public static final int LAYOUT = R.layout.ticket_group_header;

        /** private members **/
        private View.OnClickListener onClickListener;

        public TicketIndexedListSectionHeader(DayTicketSummary title, View.OnClickListener onClickListener){
            super(title, LAYOUT);
            this.onClickListener = onClickListener;
        }

        @Override
        public boolean isInteractive() {return false;}

        @Override
        public Comparable getIndexKey(){
            return (Comparable)this.getData();
        }

        @Override
        public void prepareView(View view){
            super.prepareView(view);

            TextView label = view.findViewById(R.id.txtTitle);
            // The label is null-checked, but imgMap is not, so the layout must contain imgMap.
            if (label !=null) {
                label.setText(((DayTicketSummary) this.getData()).getLabel());
            }

            DayTicketSummary summary = (DayTicketSummary)getData();

            TextView imgMap = view.findViewById(R.id.imgMap);
            // The map control shows only for days with at least one ticket; INVISIBLE keeps its
            // space. Tagging it with the summary lets the one shared listener read which day was
            // tapped from the view.
            imgMap.setVisibility(summary.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            imgMap.setOnClickListener(onClickListener);
            imgMap.setTag(getData());
        }
    }
}
