/*
 * Runs the app's about screen: the description with the installed version, an underlined web link,
 * a footer carrying the current year, and an embedded map marked at one fixed point. Taps on the
 * registered views all go through onClick, which sends each view id to a helper that opens an
 * external intent (feedback email, chat, channel link, social or donation URL) or an animated icon
 * dialog. The MapView's lifecycle is passed on in onCreate, onDestroy and onLowMemory.
 * changeIndcators must run after the view is created and resumed, and createMark needs the
 * googleMap field that changeIndcators sets.
 */
package info.galdavia.myandroidpos.androidposlite.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import info.galdavia.myandroidpos.androidposlite.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Registers itself as the click listener so that one switch in onClick handles the icon, the web
 * link and the feedback and social buttons.
 */
public class About extends AppCompatActivity implements View.OnClickListener{

    TextView tvPowerededBy, tvSubtitle, textView;
    ImageView ivIcLauncher;
    MapView mMapView;
    /**
     * Set from the MapView in changeIndcators and read by createMark, so markers can only be added
     * after that method has run.
     */
    private GoogleMap googleMap;
    private GoogleMap mMap;
    NiftyDialogBuilder mDesignAnimatedDialog;
    SharedPreferences sharedpreferences;
    ScrollView sv;

    /**
     * versionName read in onCreate and built into both feedback subjects; it stays null if the
     * package lookup fails, and concatenation then inserts the text "null".
     */
    String version;
    int verCode;
    /**
     * Used as the log tag by the location permission check; no shown code assigns it.
     */
    static String TAG;
    TextView tvLinkWeb;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call, or the lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textView = (TextView) this.findViewById(R.id.tv_link_web);
        tvPowerededBy = (TextView) findViewById(R.id.tv_powereded_by);
        mMapView = (MapView) findViewById(R.id.mapView);
        // The MapView needs onCreate and onResume passed on before changeIndcators asks it for the
        // map later in this method.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView);


        textView.setClickable(true);
        textView.setOnClickListener(this);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        ivIcLauncher = (ImageView)findViewById(R.id.iv_ic_launcher);
        ivIcLauncher.setOnClickListener(this);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            verCode = pInfo.versionCode;
            // The version goes on its own line under the description, for example "…\nv 1.2" when
            // versionName is "1.2".
            tvSubtitle.setText(getResources().getString(R.string.label_app_description) + "\nv " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SpannableString spannable = new SpannableString(getResources().getString(R.string.url_playstore_spgtechnologies_real));
        // Underlines the whole URL by spanning from 0 to the full length; Linkify then turns the
        // same text into a tappable web link.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0 );
        textView.setText(spannable);
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        sv = (ScrollView) findViewById(R.id.scrollViewAboutUs);
        sv.scrollTo(0, sv.getBottom());

        sv.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        changeIndcators();
        // Fills the powered-by resource's format argument with the current year, converted to a
        // string by concatenating it with an empty string.
        tvPowerededBy.setText(getResources().getString(R.string.label_powered, ""+ Calendar.getInstance().get(Calendar.YEAR)));

    }

    @Override
    protected void onDestroy() {
        // The MapView is torn down before the activity's own teardown, in line with the map
        // lifecycle passed on in onCreate.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


    /*
     * Function  to send an Email.
     */
    private void sendFeedback() {
        // On API 22 and above the email goes out only after a connectivity check, with one
        // recipient and subject. Older versions skip the check and use a different recipient and a
        // subject built from label_feedback.
        if (Build.VERSION.SDK_INT >= 22) {
            if (isDeviceConnected()) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"feedback@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, ("Send app " + getResources().getString(R.string.app_name) + " " + version + " feedback"));
                i.setType("plain/text");
                // A chooser is always shown, so the user picks the mail app, and its title comes
                // from lbl_feedback.
                startActivity(Intent.createChooser(i, getResources().getString(R.string.lbl_feedback)));
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.lbl_feedback_not_network), Toast.LENGTH_LONG).show();
            }
        } else {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"contact@company.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, (getResources().getString(R.string.label_feedback) + " " + getResources().getString(R.string.app_name) + " " + version + " App"));
            intent.setType("plain/text");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.lbl_feedback)));
        }
    }

    private boolean isDeviceConnected() {
        ConnectivityManager service = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or wifi radio report no info for that type
        NetworkInfo mobile = service.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = service.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reports connected when either the mobile or the wifi network is in the CONNECTED state.
        // Other network types are never checked, so a device online only through them counts as
        // offline here.
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    public void onClickWhatsApp(String number) {

        PackageManager pm=getPackageManager();
        try {

            // The smsto URI addresses the chat to the given number, and SENDTO together with the
            // package restriction below opens that app directly on the conversation.
            Uri uri = Uri.parse("smsto:" + number);
            Intent waIntent = new Intent(Intent.ACTION_SENDTO, uri );

            String text = getResources().getString(R.string.lbl_hello);

            // This lookup throws NameNotFoundException when the package is absent, which skips the
            // intent launch and shows the toast instead.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(waIntent, getResources().getString(R.string.lbl_open_with)));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    void openWhatsappContact(String number) {
        PackageManager pm = getPackageManager();
        try {

            // The install check comes before the intent is built, so a missing app stops the
            // method before any URI is parsed.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            String smsNumber = number;

            Uri uri = Uri.parse("smsto:" + smsNumber);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.lbl_hello));
            i.setPackage("com.whatsapp");
            // The chooser gets an empty title, unlike onClickWhatsApp, which uses lbl_open_with.
            startActivity(Intent.createChooser(i, ""));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }//openWhatsappContact method close

    //Checks whether a package is installed
    public static boolean isAppAvailable(Context context, String appName){
        PackageManager pm = context.getPackageManager();
        try{
            // Only NameNotFoundException is turned into false; any successful lookup counts as
            // installed.
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    public void openTelegramContact(String id) throws PackageManager.NameNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The profile id goes after an http web address, so the intent can open either the app or
        // any browser.
        intent.setData(Uri.parse("http://telegram.me/"+id));

        boolean available = isAppAvailable(this.getApplicationContext(), "org.telegram.messenger");

        // The intent is tied to the app's package only when the app is installed; otherwise the
        // system chooses any handler for the http URL.
        if(available)
            intent.setPackage("org.telegram.messenger");
        startActivity(intent);
    }

    public void openDonate( ) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW on the URL from the label_donate_paypal resource opens whatever app handles
        // it, usually a browser.
        intent.setData(Uri.parse(getString(R.string.label_donate_paypal)));
        startActivity(intent);

    }

    public void openFacebook( ) {
        // Each social helper below follows the same pattern: parse a URL from a string resource
        // and open it with ACTION_VIEW.
        Uri uri = Uri.parse(getResources().getString(R.string.url_facebook));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    public void openTwitter( ) {
        Uri uri = Uri.parse(getResources().getString(R.string.url_twitter));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void openLinkedIn( ) {
        Uri uri = Uri.parse(getResources().getString(R.string.url_linkedin_company));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    public void openYouTube( ) {
        Uri uri = Uri.parse(getResources().getString(R.string.label_youtube_sub));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void showIconDialog() {
        // The dialog object is stored in a field, and the custom view is given this activity as
        // its click listener.
        mDesignAnimatedDialog = NiftyDialogBuilder.getInstance(this);

        // Passing true means a random entrance animation is chosen each time the dialog opens.
        Effectstype mEffect = getEffectstype(true);

        mDesignAnimatedDialog
                .withTitle(getResources().getString(R.string.app_name))
                .withDuration(700)
                .withEffect(mEffect)
                .setCustomView(R.layout.popup_ic_launcher, this)
                .show();
    }

    /**
     * Returns Slit when flag is false. Otherwise it picks a random index from 0 up to the enum
     * size minus one and maps it by hand: 3 gives Slidetop and 13 gives Shake, while 0 and any
     * index above 14 fall through to default and give Slit, as 12 does.
     */
    public static Effectstype getEffectstype(boolean flag){
        Effectstype effects = Effectstype.Slit;
        if (flag){
            // A new Random is created on each call and gives a value in [0, values().length).
            int next = new Random().nextInt(Effectstype.values().length);
            switch (next){
                case 1:
                {
                    effects = Effectstype.Fadein;
                    break;
                }
                case 2:
                {
                    effects = Effectstype.Slideleft;
                    break;
                }
                case 3:
                {
                    effects = Effectstype.Slidetop;
                    break;
                }
                case 4:
                {
                    effects = Effectstype.SlideBottom;
                    break;
                }
                case 5:
                {
                    effects = Effectstype.Slideright;
                    break;
                }
                case 6:
                {
                    effects = Effectstype.Fall;
                    break;
                }
                case 7:
                {
                    effects = Effectstype.Newspager;
                    break;
                }
                case 8:
                {
                    effects = Effectstype.Fliph;
                    break;
                }
                case 9:
                {
                    effects = Effectstype.Flipv;
                    break;
                }
                case 10:
                {
                    effects = Effectstype.RotateBottom;
                    break;
                }
                case 11:
                {
                    effects = Effectstype.RotateLeft;
                    break;
                }
                case 12:
                {
                    effects = Effectstype.Slit;
                    break;
                }
                case 13:
                {
                    effects = Effectstype.Shake;
                    break;
                }
                case 14:
                {
                    effects = Effectstype.Sidefill;
                    break;
                }

                default:
                {
                    effects = Effectstype.Slit;
                    break;
                }
            }
        }
        return effects;
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id from the layouts and calls the helper for that button.
        switch (v.getId()){
            case R.id.iv_ic_launcher: {
                showIconDialog();
                break;
            }
            case R.id.ibFeedback: {
                sendFeedback();
                break;
            }
            case R.id.ib_feedback_whatsapp: {
                // The phone number to chat with comes from the user_number string resource.
                onClickWhatsApp(getResources().getString(R.string.user_number));
                break;
            }
            case R.id.ib_feedback_telegram: {
                try {
                    // The Telegram id comes from the user_profile resource; a
                    // NameNotFoundException is only printed, so the tap then does nothing visible.
                    openTelegramContact(getResources().getString(R.string.user_profile));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.ib_donate: {
                openDonate();
                break;
            }
            case R.id.ib_facebook: {
                openFacebook();
                break;
            }
            case R.id.ib_twitter: {
                openTwitter();
                break;
            }
            case R.id.ib_linkedin: {
                openLinkedIn();
                break;
            }
            case R.id.ib_youtube: {
                openYouTube();
                break;
            }
            case R.id.ib_learn_more: {
                try {
                    // Reuses the Telegram helper, passing the channel name from label_channel
                    // instead of a user profile.
                    openTelegramContact(getResources().getString(R.string.label_channel));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.tv_link_web: {
                // The web link view takes no action here.
                break;
            }
        }
    }

    public void changeIndcators() {

        // Reads the map straight from the MapView, which is why onCreate must call onCreate and
        // onResume on it before calling this method.
        googleMap = mMapView.getMap();
        LatLng newLocation = new LatLng(18.684921, -100.187607);

        // create marker
        MarkerOptions marker = new MarkerOptions().
                position(newLocation).title("Android POS Lite");

        // Changing marker icon
        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

        // adding marker
        googleMap.addMarker(marker);

        // Moves the camera to the marker at zoom level 12 with an animation rather than a jump.
        CameraPosition newPosition = new CameraPosition.Builder()
                .target(newLocation).zoom(12).build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition));

        // Adds a second, rose-coloured marker titled "APL" at the same coordinates as the green
        // one, using the googleMap field assigned above.
        createMark(18.684921, -100.187607, "APL");

        /**
         * To register call back which enables to access the map click event
         */
        mMapView.getMap().setOnMapClickListener( new GoogleMap.OnMapClickListener() {

            /**
             * Call back invoked when map clicked.
             */
            @Override
            public void onMapClick(LatLng latLng) {

                // Locale.ENGLISH keeps the decimal separator a period on any device locale, so %f
                // gives "geo:18.684921,-100.187607" and not a comma form that would break the URI.
                // The tapped latLng is ignored, so every tap opens the same fixed point.
                String lat = String.format(Locale.ENGLISH, "geo:%f,%f", 18.684921, -100.187607);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lat));
                startActivity(intent);
            }
        });

    }
    public void createMark(double lat, double lng, String title){
        MarkerOptions markerOptions = new MarkerOptions();
        // A null title is replaced with "Hello", so every marker has some title.
        markerOptions.position(new LatLng(lat, lng)).title(title == null ? "Hello": title);
        // Uses the rose hue so these markers look different from the green one added in
        // changeIndcators.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
        // Needs googleMap to be set by changeIndcators first; called earlier, this line throws a
        // NullPointerException.
        googleMap.addMarker(markerOptions);
    }


    public boolean isAccessFineLocationPermissionGranted() {
        // Runtime permission checks apply only from API 23; below that the permission is granted
        // at install time, so the method returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                // Requests the permission with request code 1 and returns false at once; the
                // user's answer arrives later through the activity's permission-result callback,
                // not through this return value.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

}
