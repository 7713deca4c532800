/*
 * Drives the settings and About screens from MainActivity's menu under Robolectric. It checks what
 * they show and which intents their buttons start. openFromMenu clicks a menu item, checks the
 * started intent's target, and builds that activity from the intent. started reads the next
 * started intent, unwraps a chooser, and reduces it to action, data and package. tap clicks a view
 * in the latest dialog. The contact tests first open that dialog by tapping the launcher icon,
 * then tap its buttons one by one.
 */
package info.galdavia.myandroidpos.androidposlite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import info.galdavia.myandroidpos.androidposlite.AppTestSupport;
import info.galdavia.myandroidpos.androidposlite.R;
import info.galdavia.myandroidpos.androidposlite.ui.preferences.PrefsActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {

    /**
     * The test application, used to read strings and preferences and to reach system services.
     */
    private Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T openFromMenu(int item, Class<T> cls) {
        MainActivity main = AppTestSupport.startMain();
        shadowOf(main).clickMenuItem(item);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // The target is built from the very intent the menu sent, so any extras it carries reach
        // the new activity.
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // A chooser wraps the real intent in EXTRA_INTENT; the inner intent is the one compared.
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        // A view intent with no package ends in " null".
        return i.getAction() + " " + i.getData() + " " + i.getPackage();
    }

    private void tap(int id) {
        // Looks in the latest dialog only, so the contact dialog must already be open.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void settingsShowAndStoreTheFourPosSwitches() {
        PreferenceActivity prefs = openFromMenu(R.id.action_settings, PrefsActivity.class);
        ListView list = prefs.findViewById(android.R.id.list);
        // The four switches are expected in this order at list positions 0 to 3.
        int[] keys = {R.string.pref_key_pos_validate_inventory, R.string.pref_key_pos_cash_collections,
                R.string.pref_key_pos_autoselection, R.string.pref_key_pos_multiselection};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(app.getString(keys[i]), ((CheckBoxPreference) list.getItemAtPosition(i)).getKey());
        }
        // The first switch starts checked.
        assertTrue(((CheckBoxPreference) list.getItemAtPosition(0)).isChecked());
        // A click toggles a switch and stores it: position 0 turns off and position 3 turns on.
        // The reads below use the opposite defaults, so they pass only if the values were written.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(3);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(sp.getBoolean(app.getString(keys[0]), true));
        assertTrue(sp.getBoolean(app.getString(keys[3]), false));
    }

    @Test
    public void aboutShowsVersionYearLinkAndMapAndOpensTheContactDialog() {
        About about = openFromMenu(R.id.action_about, About.class);
        // The subtitle is the app description, a newline, then "v 1.0".
        assertEquals(app.getString(R.string.label_app_description) + "\nv 1.0",
                ((TextView) about.findViewById(R.id.tv_subtitle)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_powereded_by)).getText().toString()
                .endsWith("" + Calendar.getInstance().get(Calendar.YEAR)));
        Spanned link = (Spanned) ((TextView) about.findViewById(R.id.tv_link_web)).getText();
        // The underline must run to the end of the link text.
        assertEquals(link.length(), link.getSpanEnd(link.getSpans(0, link.length(), UnderlineSpan.class)[0]));
        assertEquals("https://www.example.com/apps", link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
        ViewGroup map = about.findViewById(R.id.mapView);
        // The map's first child lists each marker's title with its coordinates, one marker per
        // line.
        assertEquals("Android POS Lite (18.684921, -100.187607)\nAPL (18.684921, -100.187607)\n",
                ((TextView) map.getChildAt(0)).getText().toString());
        map.performClick();
        // Tapping the map starts a view intent with a geo URI and no package.
        assertEquals("android.intent.action.VIEW geo:18.684921,-100.187607 null", started(about));
        about.findViewById(R.id.iv_ic_launcher).performClick();
        // The launcher icon opens the contact dialog, titled with the app name.
        assertEquals("Android POS Lite", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void contactButtonsOpenTheirAddresses() {
        About about = openFromMenu(R.id.action_about, About.class);
        about.findViewById(R.id.iv_ic_launcher).performClick();
        String v = "android.intent.action.VIEW ";
        int[] ids = {R.id.ib_feedback_telegram, R.id.ib_learn_more, R.id.ib_donate, R.id.ib_facebook,
                R.id.ib_twitter, R.id.ib_linkedin, R.id.ib_youtube};
        String[] to = {"http://telegram.me/pos_support", "http://telegram.me/pos_channel",
                "https://donate.example/pos", "https://facebook.example/pos", "https://twitter.example/pos",
                "https://linkedin.example/company/pos", "https://youtube.example/pos"};
        // Each button is tapped in turn in the same dialog and must start a view intent for its
        // own address, with no package.
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            assertEquals(v + to[i] + " null", started(about));
        }
    }

    @Test
    public void feedbackNeedsANetworkAndWhatsAppItsApp() {
        About about = openFromMenu(R.id.action_about, About.class);
        about.findViewById(R.id.iv_ic_launcher).performClick();
        tap(R.id.ibFeedback);
        // With the default network, the first tap starts a chooser whose inner intent sends mail
        // to one recipient.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // After the mobile network info is set to null, a second tap starts nothing and shows the
        // no-network toast instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        tap(R.id.ibFeedback);
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals(app.getString(R.string.lbl_feedback_not_network), ShadowToast.getTextOfLatestToast());

        tap(R.id.ib_feedback_whatsapp);
        // While the messaging package is not installed, the button starts nothing and only shows a
        // toast.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        // Installing a package with that name in the shadow package manager is enough for the
        // button to start a SENDTO intent aimed at it.
        shadowOf(app.getPackageManager()).installPackage(wa);
        tap(R.id.ib_feedback_whatsapp);
        assertEquals("android.intent.action.SENDTO smsto:5550100 com.whatsapp", started(about));
    }
}
