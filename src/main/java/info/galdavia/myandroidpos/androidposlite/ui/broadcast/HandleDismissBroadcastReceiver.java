/*
 * Reads nothing from the intent and always cancels notification id 0, so the code that posts the
 * ticket has to use that id and no tag.
 */
package info.galdavia.myandroidpos.androidposlite.ui.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cancels the ticket notification (id 0) when it is dismissed.
 */
public class HandleDismissBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that has no notification showing does nothing.
        notificationManager.cancel(0);
    }
}
