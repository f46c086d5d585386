/*
 * List row that shows one scheduled ticket's number, priority, start time, address and open or
 * closed icon; the map fragment adds one per scheduling in list order, and the adapter has
 * prepareView fill each row view.
 */
package b1.mobile.android.fragment.ticket.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

public class TicketMapDecorator extends GenericListItem<Scheduling>
{
    public static final int LAYOUT = R.layout.ticket_list_map_decorator;

    /**
     * Uses the standard row layout and passes true as the clickable flag; the second constructor
     * lets callers choose both.
     */
    public TicketMapDecorator( Scheduling callBack )
    {
        super( callBack, LAYOUT, true );
    }

    public TicketMapDecorator( Scheduling callBack, int layoutId, boolean clickable )
    {
        super( callBack, layoutId, clickable );
    }

    /**
     * Returns false whatever clickable flag was passed to the constructor.
     */
    @Override
    public boolean isInteractive()
    {
        return false;
    }

    @Override
    public void prepareView( View view )
    {
        // Fills the same fields as the fragment's detail panel, except the subject, using the same
        // helpers. The layout must contain all five ids, or findViewById returns null and the
        // setters fail.
        super.prepareView( view );
        Scheduling data = getData();
        TextView ticketNum = ( TextView ) view.findViewById( R.id.ticket_num );
        TextView priority = ( TextView ) view.findViewById( R.id.priority );
        TextView startTime = ( TextView ) view.findViewById( R.id.ticket_start_time );
        TextView address = ( TextView ) view.findViewById( R.id.ticket_address );
        ImageView docStatus = ( ImageView ) view.findViewById( R.id.doc_status );

        docStatus.setImageResource( ServiceCallHelper.isOpen( data )
                ? R.drawable.ticket_open
                : R.drawable.ticket_closed );
        ServiceCallHelper.setPriorityView( data.serviceCall.priority, priority );
        ticketNum.setText( data.serviceCall.docNum.toString() );
        startTime.setText( String.format( "%s: %s", ResourceUtil.getStringById( R.string.START_TIME ), ServiceCallHelper.getStartDateTime( data ) ) );
        address.setText( ServiceCallHelper.getAddressText( data ) );
    }
}
