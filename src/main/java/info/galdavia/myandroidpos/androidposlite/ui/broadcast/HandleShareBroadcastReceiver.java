/*
 * Handles a broadcast by cancelling the notification posted under id 0, then opening the system
 * share chooser for the file named in the "filePath" extra. The subject is built from the file
 * name and the "company" extra. The file is offered as a FileProvider content URI on API 24 and up
 * and as a file URI before that, and its MIME type is guessed from its extension. Any failure,
 * including a missing extra, is caught and reported with a toast.
 */
package info.galdavia.myandroidpos.androidposlite.ui.broadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import info.galdavia.myandroidpos.androidposlite.R;

import java.io.File;
import java.net.URLConnection;

public class HandleShareBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Notification:", "Notification Dialog Closed");
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        //Context context, int requestCode, Intent intent, int flags
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context);
        mNotifyBuilder.setContentIntent(contentIntent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                File file = new File(extras.get("filePath").toString());

                // Go to FileProvider to share files above N (API24)
                Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(
                        context, "info.galdavia.myandroidpos.androidposlite.fileprovider", file) : Uri.fromFile(file);

                Intent newIntent = new Intent(Intent.ACTION_SEND);  //--share action
                // The type comes from the extension, so "report.pdf" gives "application/pdf"; an
                // unrecognised extension yields null and leaves the intent untyped.
                newIntent.setType(URLConnection.guessContentTypeFromName(file.getName()));
                newIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The subject takes the first 19 characters of the file name. A shorter name makes
                // substring throw, and a missing "company" extra makes toString throw; both end in
                // the share-failure toast.
                newIntent.putExtra(Intent.EXTRA_SUBJECT,  context.getString(R.string.lbl_extra_subject) + " " + file.getName().substring(0,19) +" " +  extras.get("company").toString());
                newIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.lbl_extra_description));
                // Lets the receiving app read the content URI placed in EXTRA_STREAM.
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // NEW_TASK is needed to start an activity from a receiver's context.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(newIntent);
                // Collapses the notification shade so the share chooser is visible.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.isnt_share_file), Toast.LENGTH_LONG).show();
            }
        }
    }
}
