/*
 * Shows scheduled service tickets as map markers, with a bottom-sheet list and a detail panel. A
 * ticket's list index is the shared key: it indexes schedulings, the adapter rows, the markers map
 * and the mode passed to the icon builders. readArguments geocodes every address on its own thread
 * and posts marker creation to the UI thread, so markers arrive in any order and may be absent at
 * first. Choosing a marker or row swaps in a selected icon and fills the detail panel; tapping the
 * map or the panel's button restores default icons and hides the panel.
 */
package b1.mobile.android.fragment.ticket.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.mobile.annotation.ClassInfo;
import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DimensionUtils;
import app.mobile.util.GeoUtils;
import app.mobile.util.MapCallbacks;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

@ClassInfo( version = R.string.TICKETS )
public class TicketListMapFragment extends GoogleMapFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
    /**
     * Stays empty when the no-argument constructor is used, so the list, the markers and the peek
     * calculation all see zero tickets.
     */
    private List<Scheduling> schedulings = new ArrayList<>();
    protected SimpleListItemCollection items = new SimpleListItemCollection<>();
    protected GenericListAdapter adapter = new GenericListAdapter( items );

    private TextView ticketNum;
    private TextView address;
    private TextView startTime;
    private TextView priority;
    private TextView nextButton;
    private TextView titleView;
    private TextView subject;
    private ListView ticketList;
    private View infoDetail;
    private View infoList;
    private View mask;
    private ImageView docStatus;

    private BottomSheetBehavior bottomSheet;
    /**
     * Collapsed height that shows the header plus about one and a half rows; setupList adds the
     * row part to the 54dp base.
     */
    private int peekHeight = DimensionUtils.dpToPx( 54 );
    /**
     * Smaller collapsed height that leaves only the 54dp header visible; the sheet's peek switches
     * between this and peekHeight.
     */
    private int expandedHeight = DimensionUtils.dpToPx( 54 );
    /**
     * Raw screen Y of the last ACTION_DOWN on the sheet, compared in onTouch to detect a downward
     * drag.
     */
    private int touchStartY;

    private String title;

    public TicketListMapFragment( List<Scheduling> schedulings, String title )
    {
        this.schedulings = schedulings;
        this.title = title;
    }

    public TicketListMapFragment()
    {
    }

    /**
     * Centres the map on the coordinates that the geocode callback in readArguments wrote into
     * this scheduling, then shows the detail panel and fills its views from the service call.
     */
    private void showScheduling( Scheduling scheduling )
    {
        centerPoint = new LatLng( scheduling.lat, scheduling.lng );
        moveToCenter();
        showDetail();
        docStatus.setImageResource( ServiceCallHelper.isOpen( scheduling )
                ? R.drawable.ticket_open
                : R.drawable.ticket_closed );
        ServiceCallHelper.setPriorityView( scheduling.serviceCall.priority, priority );
        ticketNum.setText( scheduling.serviceCall.docNum.toString() );
        startTime.setText( String.format( "%s: %s", ResourceUtil.getStringById( R.string.START_TIME ), ServiceCallHelper.getStartDateTime( scheduling ) ) );
        address.setText( ServiceCallHelper.getAddressText( scheduling ) );
        subject.setText( scheduling.serviceCall.subject );
    }

    /**
     * Picks the highlighted marker image for the ticket at index mode: priority selects the high,
     * medium or low set, with anything neither high nor medium treated as low, and open status
     * selects the open or closed variant.
     */
    private com.google.android.gms.maps.model.BitmapDescriptor getSelectedIcon( int mode )
    {
        Scheduling target = schedulings.get( mode );
        com.google.android.gms.maps.model.BitmapDescriptor icon;
        if ( ServiceCallHelper.isHighPriority( target.serviceCall.priority ) )
        {
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource( ServiceCallHelper.isOpen( target ) ? R.drawable.open_selected_high : R.drawable.close_selected_high );
        }
        else if ( ServiceCallHelper.isMediumPriority( target.serviceCall.priority ) )
        {
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource( ServiceCallHelper.isOpen( target ) ? R.drawable.open_selected_medium : R.drawable.close_selected_medium );
        }
        else
        {
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource( ServiceCallHelper.isOpen( target ) ? R.drawable.open_selected_low : R.drawable.close_selected_low );
        }
        return icon;
    }

    private void setupList( View view )
    {
        // Rows are rebuilt in schedulings order, so row position i matches marker key i in
        // onItemClick.
        items.clear();
        for ( int i = 0; i < schedulings.size(); i++ )
        {
            items.addItem( new TicketMapDecorator( schedulings.get( i ) ) );
        }
        infoList = view.findViewById( R.id.info_list );

        titleView = ( TextView ) view.findViewById( R.id.tickets_title );
        titleView.setText( title );

        mask = view.findViewById( R.id.mask );

        ticketList = ( ListView ) view.findViewById( R.id.ticket_list );
        ticketList.setAdapter( adapter );
        adapter.notifyDataSetChanged();
        ticketList.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                // At the top of the list the parent may intercept, so a downward drag moves the
                // sheet; otherwise the gesture stays with list scrolling. Returning false leaves
                // normal list handling in place.
                if ( !ticketList.canScrollVertically( -1 ) )
                {
                    ticketList.requestDisallowInterceptTouchEvent( false );
                }
                else
                {
                    ticketList.requestDisallowInterceptTouchEvent( true );
                }
                return false;
            }
        } );
        ticketList.setOnItemClickListener( this );

        // Peek height leaves room for one and a half list rows
        if ( schedulings.size() > 0 )
        {
            // Row 0 is built and measured without size limits; a 200px row adds 200 * 3 / 2 =
            // 300px, with integer division, to the 54dp base. With no tickets the base alone is
            // kept.
            View tView = adapter.getView( 0, null, ticketList );
            tView.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ), View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );
            peekHeight += tView.getMeasuredHeight() * 3 / 2;
        }

        infoList.setOnTouchListener( this );
        // The mask is visible only while the sheet is expanded; tapping it restores the full peek
        // height, collapses the sheet and hides the mask.
        mask.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                bottomSheet.setPeekHeight( peekHeight );
                bottomSheet.setState( BottomSheetBehavior.STATE_COLLAPSED );
                mask.setVisibility( View.GONE );
            }
        } );

        bottomSheet = BottomSheetBehavior.from( infoList );
        bottomSheet.setPeekHeight( peekHeight );

        bottomSheet.setBottomSheetCallback( new BottomSheetBehavior.BottomSheetCallback()
        {
            // -2 is a sentinel for no slide seen yet; real offsets run from -1 to 1, so the first
            // callback only records its offset.
            float lastOffset = -2f;

            @Override
            public void onSlide( View bottomSheet, float slideOffset )
            {
                if ( lastOffset != -2 )
                {
                    // A rising offset means the sheet is being pulled up; if it sits at the
                    // header-only height, the full peek height is restored and the sheet is
                    // collapsed to it.
                    if ( lastOffset - slideOffset < 0 && TicketListMapFragment.this.bottomSheet.getPeekHeight() == expandedHeight )
                    {
                        TicketListMapFragment.this.bottomSheet.setPeekHeight( peekHeight );
                        TicketListMapFragment.this.bottomSheet.setState( BottomSheetBehavior.STATE_COLLAPSED );
                    }
                }
                lastOffset = slideOffset;
            }

            @Override
            public void onStateChanged( View bottomSheet, int newState )
            {
                // Each settle hides the mask. Expanding shows it again and restores the full peek,
                // while settling collapsed switches the peek to the header-only height.
                mask.setVisibility( View.GONE );
                if ( newState == BottomSheetBehavior.STATE_EXPANDED )
                {
                    TicketListMapFragment.this.bottomSheet.setPeekHeight( peekHeight );
                    mask.setVisibility( View.VISIBLE );
                }
                else
                {
                    if ( newState == BottomSheetBehavior.STATE_COLLAPSED )
                    {
                        TicketListMapFragment.this.bottomSheet.setPeekHeight( expandedHeight );
                    }
                }
            }
        } );

        bottomSheet.setState( BottomSheetBehavior.STATE_COLLAPSED );
    }

    private void setupDetail( View view )
    {
        infoDetail = view.findViewById( R.id.info_detail );
        ticketNum = ( TextView ) infoDetail.findViewById( R.id.ticket_num );
        priority = ( TextView ) infoDetail.findViewById( R.id.priority );
        startTime = ( TextView ) infoDetail.findViewById( R.id.ticket_start_time );
        address = ( TextView ) infoDetail.findViewById( R.id.ticket_address );
        nextButton = ( TextView ) infoDetail.findViewById( R.id.ticket_next );
        subject = ( TextView ) infoDetail.findViewById( R.id.detail_subject );
        docStatus = ( ImageView ) infoDetail.findViewById( R.id.doc_status );

        address.setSingleLine( false );
        address.setMaxLines( 3 );

        // The click closes the panel through hideDetail, which also resets every marker icon.
        nextButton.setText( R.string.delete_all );
        subject.setVisibility( View.VISIBLE );
        nextButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                hideDetail();
            }
        } );

        // The panel takes the full peek height computed in setupList, so setupList must run first;
        // the cast requires the panel to sit in a FrameLayout.
        FrameLayout.LayoutParams params = ( FrameLayout.LayoutParams ) infoDetail.getLayoutParams();
        params.height = peekHeight;
        infoDetail.setLayoutParams( params );

        // Swallow touches so they do not reach the map below
        infoDetail.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                return true;
            }
        } );
    }

    private void showDetail()
    {
        bottomSheet.setPeekHeight( peekHeight );
        bottomSheet.setState( BottomSheetBehavior.STATE_COLLAPSED );
        infoDetail.setVisibility( View.VISIBLE );
        mask.setVisibility( View.GONE );
    }

    /**
     * Resets every marker to its deselected icon before hiding the panel; map clicks come through
     * here too.
     */
    private void hideDetail()
    {
        onOtherMarkerClick();
        infoDetail.setVisibility( View.GONE );
    }

    /**
     * The title argument is ignored, so markers carry only the index-based icon and the position.
     */
    @Override
    public Marker addMarker( String title, LatLng latLng, int mode )
    {
        MarkerOptions mp = new MarkerOptions().icon( createIcon( mode ) ).position( latLng );

        return map.addMarker( mp );
    }

    /**
     * Same image choice as getSelectedIcon but from the deselected set; used for new markers and
     * when a selection is cleared.
     */
    @Override
    public com.google.android.gms.maps.model.BitmapDescriptor createIcon( int mode )
    {
        Scheduling target = schedulings.get( mode );
        com.google.android.gms.maps.model.BitmapDescriptor icon;
        if ( ServiceCallHelper.isHighPriority( target.serviceCall.priority ) )
        {
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource( ServiceCallHelper.isOpen( target ) ? R.drawable.open_deselected_high : R.drawable.close_deselected_high );
        }
        else if ( ServiceCallHelper.isMediumPriority( target.serviceCall.priority ) )
        {
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource( ServiceCallHelper.isOpen( target ) ? R.drawable.open_deselected_medium : R.drawable.close_deselected_medium );
        }
        else
        {
            icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource( ServiceCallHelper.isOpen( target ) ? R.drawable.open_deselected_low : R.drawable.close_deselected_low );
        }
        return icon;
    }

    @Override
    public void readArguments()
    {
        // The index-to-marker map is emptied before geocoding starts; each result is stored under
        // its schedulings index as it arrives.
        markers.clear();

        // Geocode each ticket address off the UI thread, then place its marker
        for ( int i = 0; i < schedulings.size(); i++ )
        {
            final Scheduling target = schedulings.get( i );
            final int mode = i;

            Thread mThread = new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    MapCallbacks callback = new MapCallbacks()
                    {
                        @Override
                        public void onMarkerSelected( String address, final LatLng latLng )
                        {
                            // The geocode result may arrive after the fragment is detached; with
                            // no activity the result is dropped and no marker is made.
                            final android.app.Activity activity = getActivity();
                            if ( activity == null )
                            {
                                return;
                            }
                            activity.runOnUiThread( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Runs on the UI thread because map markers must be added
                                    // there. The coordinates are written back into the scheduling
                                    // so showScheduling can centre on them, and the camera is
                                    // refitted after each arrival.
                                    Scheduling target = schedulings.get( mode );
                                    target.lat = latLng.latitude;
                                    target.lng = latLng.longitude;
                                    Marker marker = addMarker( "", new LatLng( target.lat, target.lng ), mode );
                                    markers.put( mode, marker );
                                    zoomToMarkers( false );
                                }
                            } );
                        }
                    };
                    callback.mode = mode;

                    GeoUtils.geocode( target.addressText, callback );
                }
            } );
            mThread.start();
        }
    }

    @Override
    public void onMapClick( LatLng centerPoint )
    {
        super.onMapClick( centerPoint );
        hideDetail();
    }

    @Override
    public boolean onMarkerClick( Marker marker )
    {
        // super.onMarkerClick runs on every click; for a marker that findMarkerId does not know
        // (-1), it runs a second time and its result is returned. Otherwise returning false lets
        // the map also apply its default marker behaviour.
        super.onMarkerClick( marker );

        int markerId = findMarkerId( marker );
        if ( markerId == -1 )
        {
            return super.onMarkerClick( marker );
        }
        marker.setIcon( getSelectedIcon( markerId ) );
        showScheduling( schedulings.get( findMarkerId( marker ) ) );
        return false;
    }

    @Override
    protected void onOtherMarkerClick()
    {
        // Resets every placed marker to its deselected icon; tickets whose address is not yet
        // geocoded have no entry and are skipped.
        for ( Integer num : markers.keySet() )
        {
            markers.get( num ).setIcon( createIcon( num ) );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setHasOptionsMenu( true );
    }

    /**
     * Items already in the menu are removed before super adds its own, so this screen shows only
     * what the parent fragment contributes.
     */
    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        menu.clear();
        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inflated with no parent. setupList must run first, because setupDetail reads peekHeight
        // and showDetail later uses the bottom sheet, and both are set there.
        View view = inflater.inflate( b1.service.mobile.android.R.layout.view_ticket_list_map, null );

        setupList( view );
        setupDetail( view );
        bindZoomButtons( view );

        return view;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int i, long l )
    {
        // Position i is also the marker key because rows follow schedulings order; until that
        // address is geocoded there is no marker, so the icon change is skipped while the detail
        // still shows.
        TicketMapDecorator d = ( TicketMapDecorator ) parent.getItemAtPosition( i );
        if ( markers.get( i ) != null )
        {
            markers.get( i ).setIcon( getSelectedIcon( i ) );
        }
        showScheduling( d.getData() );
    }

    @Override
    public void onProviderDisabled( String provider )
    {
    }

    @Override
    public void onProviderEnabled( String provider )
    {
    }

    @Override
    public void onStatusChanged( String provider, int status, Bundle extras )
    {
        super.onStatusChanged( provider, status, extras );
        zoomToMarkers( false );
    }

    /**
     * Handles touches on the sheet container. A drag of more than 50px downward in raw screen Y,
     * which the sheet's own movement cannot skew, shrinks a collapsed sheet at full peek to the
     * header-only height and then collapses it. For example, down at y=400 and a move to y=460
     * gives 60 > 50. Returning true consumes every event.
     */
    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ( int ) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if ( ( ( int ) event.getRawY() - touchStartY ) > 50 )
                {
                    if ( bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED && bottomSheet.getPeekHeight() == peekHeight )
                    {
                        bottomSheet.setPeekHeight( expandedHeight );
                    }
                    bottomSheet.setState( BottomSheetBehavior.STATE_COLLAPSED );
                }
                break;
            default:
                break;
        }
        return true;
    }
}
