/*
 * Builds the ticket detail "more" action dialog and sends each of its rows to a screen opened
 * through the owning TicketDetailFragment. The constructor inflates the menu layout and wraps it
 * in a dialog. initViews must then run to look up the rows, attach listeners and apply enabled or
 * disabled colours, and getDialog hands the dialog to the caller. The navigation listeners dismiss
 * the dialog before opening their fragment, and every listener reads the same Scheduling field.
 * One feature flag gates the customer, solution, related tickets, follow-up and pl09 rows, while
 * updateColors rechecks contract and follow-up state.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.mobile.android.FeatureFlags;
import b1.mobile.android.fragment.attachment.ServiceAttachmentListFragment;
import b1.mobile.android.fragment.document.ServiceOrderListViewPagerFragment;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DialogBuilder;
import app.mobile.util.DialogUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

public class TicketDetailMoreMenu
{

    /**
     * Inflated without a parent in the constructor and searched by initViews for every row.
     */
    private View menuView;
    /**
     * Closed by the navigation listeners before they open their target, and by the cancel row.
     */
    private Dialog dialog;
    private LinearLayout orderLayout;
    private TextView followupActionView;
    private TextView followText;
    private LinearLayout followLayout;
    private LinearLayout resolutionLayout;
    private LinearLayout relatedTicketsLayout;
    private LinearLayout attachmentLayout;
    private TextView serviceContractIcon;
    private TextView serviceContractText;
    private LinearLayout serviceContractLayout;
    /**
     * Shared by every listener; its serviceCall supplies the customer, contract ID, related
     * tickets and solutions targets.
     */
    private Scheduling scheduling;
    /**
     * Receives every navigation request through openFragment and the follow-up result through
     * onDataChanged.
     */
    private TicketDetailFragment ticketDetailFragment;
    
    private View.OnClickListener customerClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
            ticketDetailFragment.openFragment(CustomerDetailFragment.newInstance(scheduling.serviceCall));
            
        }
    };
    
    private View.OnClickListener orderClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
            Bundle extras = new Bundle();
            extras.putSerializable("scheduling", scheduling);
            ticketDetailFragment.openFragment(ServiceOrderListViewPagerFragment.class, extras);
            
        }
    };
    private View.OnClickListener resolutionClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
            ticketDetailFragment.openFragment(TicketResolutionDetailFragment.newInstance(scheduling));
        }
    };
    
    private View.OnClickListener relatedTicketsClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
            ticketDetailFragment.openFragment(RelatedTicketsListFragment.newInstance(scheduling.serviceCall, scheduling));
        }
    };

    private View.OnClickListener attachmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            ticketDetailFragment.openFragment(ServiceAttachmentListFragment.newInstance(scheduling, ticketDetailFragment));
        }
    };

    private View.OnClickListener serviceContractClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View view)
        {
        	// Rechecked at click time, so when hasContract is false the click does nothing and the
        	// menu stays open.
        	if (ServiceCallHelper.hasContract(scheduling)) {
        		dialog.dismiss();
        		ticketDetailFragment.openFragment(ServiceContractDetailFragment.newInstance(scheduling.serviceCall.contractID));
        	}
        }
    };
    
    private View.OnClickListener followUpClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View view)
        {
            // The confirmation opens on top of the menu, which stays open. Network availability at
            // click time picks the online or offline creation message. This local dialog shadows
            // the menu field.
            IOSDialog dialog = DialogUtils.newDialog(ticketDetailFragment.getContext(),
                    ResourceUtil.getStringById(R.string.MESSAGE),
                    (SystemServices.isNetworkAvailable()?ResourceUtil.getStringById(R.string.FOLLOW_UP_CREATE_ONLINE):ResourceUtil.getStringById(R.string.FOLLOW_UP_CREATE_OFFLINE)))
                    .setNegativeHidden(false);
            // Only Yes gets an action here; setNegativeHidden(false) above makes the negative
            // button visible as well.
            dialog.setPositiveButton(ResourceUtil.getStringById(R.string.COMMON_YES), followUpAction);
            dialog.show();
        }
    };
    
    private IOSDialog.DialogAction followUpAction = new IOSDialog.DialogAction() {

        @Override
        public void execute() {
            // Here dialog is the menu field, not the confirmation, so the menu closes before the
            // follow-up from ServiceCallHelper reaches the fragment with this menu as sender.
            dialog.dismiss();
            ticketDetailFragment.onDataChanged(ServiceCallHelper.createFollowUp(scheduling), TicketDetailMoreMenu.this);
        }
        
    };

    
    public TicketDetailMoreMenu(FragmentActivity context, Scheduling scheduling, TicketDetailFragment ticketDetailFragment) {
        // Inflated with a null root, so a parent applies no layout_ attributes from the layout's
        // root element; the dialog from DialogBuilder hosts the view instead.
        menuView = LayoutInflater.from(context).inflate(R.layout.ticket_detail_more_action, null);
        DialogBuilder builder = new DialogBuilder();
        dialog = builder.create(context, menuView);
        this.scheduling = scheduling;
        this.ticketDetailFragment = ticketDetailFragment;
    }
    
    /**
     * With the flag on, the row is shown and handles clicks. With it off, the row is INVISIBLE, so
     * it still takes its space, and its background is cleared.
     */
    private void configureCustomerLayout(LinearLayout customerLayout, boolean isBPAddonSolutionEnabled) {
        customerLayout.setVisibility(isBPAddonSolutionEnabled ? View.VISIBLE : View.INVISIBLE);
        if(isBPAddonSolutionEnabled)
            customerLayout.setOnClickListener(customerClickListener);
        else
            customerLayout.setBackground(null);
    }
    
    @SuppressWarnings("deprecation")
    private void configureSolutionLayout(LinearLayout solutionLayout, boolean isBPAddonSolutionEnabled) {
        solutionLayout.setVisibility(isBPAddonSolutionEnabled ? View.VISIBLE : View.INVISIBLE);
        if(isBPAddonSolutionEnabled)
            solutionLayout.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                    ticketDetailFragment.openFragment(SolutionListFragment.newInstance(scheduling.serviceCall));   
                }
            });
        else
            solutionLayout.setBackground(null);
    }
    
    @SuppressWarnings("deprecation")
    private void configureRelatedTicketsLayout(LinearLayout relatedTickets, boolean isBPAddonSolutionEnabled) {
        relatedTickets.setVisibility(isBPAddonSolutionEnabled ? View.VISIBLE : View.INVISIBLE);
        if(isBPAddonSolutionEnabled)
            relatedTickets.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                    ticketDetailFragment.openFragment(RelatedTicketsListFragment.newInstance(scheduling.serviceCall, scheduling));   
                }
            });
        else
            relatedTickets.setBackground(null);
    }
    
    @SuppressWarnings("deprecation")
    private void configureFollowLayout(LinearLayout followLayout, boolean isBPAddonSolutionEnabled) {
        followLayout.setVisibility(isBPAddonSolutionEnabled ? View.VISIBLE : View.INVISIBLE);
        if(isBPAddonSolutionEnabled)
            followLayout.setOnClickListener(followUpClickListener);
        else
            followLayout.setBackground(null);
    }
    
    /**
     * Must be called once after construction and before updateColors or showing the dialog,
     * because it fills the view fields those methods use.
     */
    public void initViews() {
        orderLayout = (LinearLayout) menuView.findViewById(R.id.order_layout);
        orderLayout.setOnClickListener(orderClickListener);
        resolutionLayout = (LinearLayout) menuView.findViewById(R.id.resolution_layout);
        resolutionLayout.setOnClickListener(resolutionClickListener);
        relatedTicketsLayout = (LinearLayout) menuView.findViewById(R.id.related_tickets_layout);
        relatedTicketsLayout.setOnClickListener(relatedTicketsClickListener);
        
        serviceContractIcon = (TextView) menuView.findViewById(R.id.servicecontract);
        serviceContractLayout = (LinearLayout) menuView.findViewById(R.id.servicecontract_layout);
        serviceContractText = (TextView) menuView.findViewById(R.id.servicecontract_text);

        attachmentLayout = (LinearLayout) menuView.findViewById(R.id.attachment_layout);
        attachmentLayout.setOnClickListener(attachmentClickListener);
        
        boolean isBPAddonSolutionEnabled = FeatureFlags.isServiceBPAndAddonAndSolutionEnabled();
        LinearLayout customerLayout = (LinearLayout) menuView.findViewById(R.id.bp_layout);
        configureCustomerLayout(customerLayout, isBPAddonSolutionEnabled);
        
        LinearLayout solutionLayout = (LinearLayout) menuView.findViewById(R.id.solution_layout);
        configureSolutionLayout(solutionLayout, isBPAddonSolutionEnabled);
        
        configureRelatedTicketsLayout(relatedTicketsLayout, isBPAddonSolutionEnabled);
        
        // follow_layout is looked up twice. Both lookups return the same view, and the field set
        // next is the one updateColors uses.
        configureFollowLayout((LinearLayout) menuView.findViewById(R.id.follow_layout), isBPAddonSolutionEnabled);
        
        followLayout = (LinearLayout) menuView.findViewById(R.id.follow_layout);
        followupActionView = (TextView) menuView.findViewById(R.id.followup_action);
        followText = (TextView) menuView.findViewById(R.id.follow_text);
        
        LinearLayout pl9Layout = (LinearLayout) menuView.findViewById(R.id.pl09_layout);
        // GONE rather than INVISIBLE, so the pl09 group gives up its space when the flag is off.
        pl9Layout.setVisibility(isBPAddonSolutionEnabled ? View.VISIBLE : View.GONE);
        menuView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        
        // Must come after configureFollowLayout. setOnClickListener makes a view clickable, so a
        // later call would undo setClickable(false) for a call that cannot take a follow-up.
        updateColors();
    }

    /**
     * Can be called again after initViews to refresh row states for the current scheduling.
     */
    public void updateColors() {
        if (ServiceCallHelper.hasContract(scheduling)) {
        	serviceContractIcon.setTextColor(ResourceUtil.getColor(R.color.icon_color));
        	// The listener is attached only in this branch and the else branch never removes it,
        	// so the listener's own hasContract check decides later clicks.
        	serviceContractLayout.setOnClickListener(serviceContractClickListener);
        	serviceContractText.setTextColor(menuView.getResources().getColor(R.color.Attention_text_color));
        } else {
        	serviceContractIcon.setTextColor(ResourceUtil.getColor(R.color.disable_icon_color));
        	serviceContractText.setTextColor(menuView.getResources().getColor(R.color.ticket_detail_action_disabled));
        }

        // The follow-up row is disabled with setClickable(false) rather than by removing its
        // listener. Icon and text colours follow the same state.
        if(ServiceCallHelper.canCreateFollowUp(scheduling)){
            followLayout.setClickable(true);
            followupActionView.setTextColor(ResourceUtil.getColor(R.color.icon_color));
            followText.setTextColor(menuView.getResources().getColor(R.color.Attention_text_color));
        }
        else {
            followLayout.setClickable(false);
            followupActionView.setTextColor(ResourceUtil.getColor(R.color.disable_icon_color));
            followText.setTextColor(menuView.getResources().getColor(R.color.ticket_detail_action_disabled));
        }
    }
    
    public Dialog getDialog() {
        return dialog;
    }
}
