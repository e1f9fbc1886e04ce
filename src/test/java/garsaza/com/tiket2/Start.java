package garsaza.com.tiket2;

import android.support.v4.app.Fragment;

import org.junit.Test;

/**
 * The README's start: runs MainActivity under Robolectric against the server stand-in and prints what
 * the first screen shows. Its name keeps it out of the test run.
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        // This prints rather than asserts, so it passes whatever the first screen shows.
        startActivity();
        System.out.println("Server: " + server.url());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("Fragment shown: " + fragment.getTag() + " (" + fragment.getClass().getSimpleName() + ")");
        }
    }
}
