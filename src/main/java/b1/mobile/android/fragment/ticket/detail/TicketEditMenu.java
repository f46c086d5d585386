/*
 * Wires the editing controls of a ticket screen: the activity's custom action bar button becomes a
 * Cancel button, and a Done item is added to the options menu, both acting on the given
 * TicketDetailEditable. Cancel closes at once through onCancel when isUnModified reports no
 * changes, and otherwise asks for confirmation first. Done always asks for confirmation before
 * calling onDone. Both prompts put the current action bar title into their message, and isDemoMode
 * decides whether Done saves or only shows a limitation toast.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.mobile.android.AppContext;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.DialogUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

public class TicketEditMenu {

    /**
     * Set up the action bar cancel button and create the done menu item.
     *
     * @param menu Menu to add the done item to.
     * @param activity Current activity.
     * @param editable Editable ticket detail.
     * @return done menu item.
     */
    public static MenuItem createActionMenuItem(Menu menu, final AppCompatActivity activity, final TicketDetailEditable editable) {
        // Set cancel button.
        final ActionBar actionbar = activity.getSupportActionBar();
        // The action bar must already carry a custom view holding both actionbar_text and
        // actionbar_button. The title view is read later, at click time, so each prompt shows
        // whatever title is displayed at that moment.
        final TextView actionTitle = actionbar.getCustomView().findViewById(R.id.actionbar_text);
        final TextView cancelButton = actionbar.getCustomView().findViewById(R.id.actionbar_button);
        // Clearing the background and setting the text and colour turn the generic custom action
        // bar button into a plain Cancel label.
        cancelButton.setBackgroundResource(0);
        cancelButton.setText(ResourceUtil.getStringById(R.string.COMMON_CANCEL));
        cancelButton.setTextColor(AppContext.getApplication().getResources().getColor(R.color.white_snow));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no pending changes the edit closes at once. Otherwise onCancel runs only
                // from the dialog's positive action, so dismissing the dialog keeps the user
                // editing.
                if (editable.isUnModified()) {
                    editable.onCancel();
                } else {
                    String title = actionTitle.getText().toString();
                    DialogUtils.newDialogWithSubtitle(activity,
                                                      ResourceUtil.getStringById(R.string.MESSAGE),
                                                      String.format(ResourceUtil.getStringById(R.string.SERVICE_EDIT_CANCEL_MESSAGE), title),
                                                      "").setNegativeHidden(false).setPositiveAction(
                                                      new IOSDialog.DialogAction() {

                                                          @Override
                                                          public void execute() {
                                                              editable.onCancel();
                                                          }
                                                      }).show();
                }
            }
        });
        // Set done button.
        MenuItem menuDone = menu.add(0, 0, 0, ResourceUtil.getStringById(R.string.COMMON_DONE));
        menuDone.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuDone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String title = actionTitle.getText().toString();
                DialogUtils.newDialogWithSubtitle(activity,
                        ResourceUtil.getStringById(R.string.MESSAGE),
                        String.format(ResourceUtil.getStringById(R.string.SERVICE_EDIT_DONE_MESSAGE), title),
                        "").setNegativeHidden(false).setPositiveAction(new IOSDialog.DialogAction() {

                    @Override
                    public void execute() {
                        // In demo mode no save is attempted; the user only sees a long toast about
                        // the server limitation.
                        if (!isDemoMode()) {

                            editable.onDone();
                        } else {
                            Toast.makeText(activity,
                                           ResourceUtil.getStringById(R.string.DEMO_SERVER_LIMITATION),
                                           Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after the dialog is shown.
                return false;
            }
        });
        return menuDone;
    }

    /**
     * Demo mode here requires both a network connection and SessionSettings.isSsoEnabled returning
     * true; if either is false, Done calls onDone.
     */
    public static boolean isDemoMode() {
        return SystemServices.isNetworkAvailable() && SessionSettings.isSsoEnabled();
    }

}
