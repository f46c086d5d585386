/*
 * Sends the local broadcast action "service call changed" through LocalBroadcastManager on the
 * application context. It either sends the action bare or attaches a ServiceCall as a serializable
 * extra under the key "ServiceCall". The AndRefresh variants send the same broadcast and then pop
 * the given activity's fragment back stack, so the caller also leaves its current screen. A null
 * activity skips the pop.
 */
package app.mobile.android.fragment.ticket;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import b1.mobile.mbo.service.ServiceCall;

public class ServiceCallBroadcasts {
    public static void broadcastChange() {
        Intent intent = new Intent("service call changed");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
    }

    public static void broadcastChangeAndRefresh(FragmentActivity ticketDetailActivity) {
        broadcastChange();
        if (ticketDetailActivity != null) {
            ticketDetailActivity.getSupportFragmentManager().popBackStack();
        }
    }

    public static void broadcastServiceCall(ServiceCall serviceCall) {
        Intent intent = new Intent("service call changed");
        Bundle b = new Bundle();
        b.putSerializable("ServiceCall", serviceCall);
        intent.putExtras(b);
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
    }

    public static void broadcastServiceCallAndRefresh(ServiceCall serviceCall, FragmentActivity ticketDetailActivity) {
        broadcastServiceCall(serviceCall);
        if (ticketDetailActivity != null) {
            ticketDetailActivity.getSupportFragmentManager().popBackStack();
        }
    }
}
