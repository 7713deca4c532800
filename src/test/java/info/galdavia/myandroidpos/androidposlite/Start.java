/*
 * Boots MainActivity under Robolectric and, if the search system property is set, types its text
 * into the search box. It then lets the main looper run for about a second. Finally it prints the
 * activity title, the current pager page, and an indented tree of the visible, laid-out views
 * under the pager.
 */
package info.galdavia.myandroidpos.androidposlite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import info.galdavia.myandroidpos.androidposlite.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what its first screen shows. Not a test:
 * run it with mvn -q test -Dtest=Start [-Dsearch=TEXT, typed into the search box, e.g. /demo].
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String search = System.getProperty("search");
        if (search != null) {
            ((EditText) main.findViewById(R.id.searchBox)).setText(search);
        }
        // Twenty rounds of a 50 ms sleep and an idle, about one second, let any filtering started
        // by the typed text finish.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + main.getTitle() + " (page " + main.getViewPager().getCurrentItem() + ")");
        print(main.findViewById(R.id.pager), "");
    }

    private static void print(View view, String indent) {
        // A hidden view or one with zero width is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return;
        }
        // The id's resource entry name, such as #searchBox, is printed; a view without an id
        // prints no name.
        String name = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + text);
        // Each level down adds two spaces of indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
