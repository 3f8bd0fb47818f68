/*
 * Robolectric tests for UriRouter.openUri on lsbooks links. Once the app reaches MainActivity,
 * each test opens a link and reads the intent the shadow application recorded. jump links map the
 * type to an activity, falling back to MainActivity for an unknown type, and copy the JSON keys
 * and the type as string extras. navigation links select a MainActivity tab.
 */
package app.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.profile.ui.UserFragment;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Launcher;
import com.solbeno.red.books.activity.BookDetailsActivity;
import com.solbeno.red.main.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** lsbooks:// deep links: jump to the registered activity with the JSON keys as extras, navigation to a main tab. */
@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {

    @Before
    public void setUp() {
        Launcher.serve();
    }

    @Test
    public void jumpOpensTheRegisteredActivityWithTheJsonKeys() {
        Launcher.launch();
        assertNotNull(Launcher.follow(MainActivity.class, 20000));

        // The content parameter is URL-encoded JSON, and its id and title keys are expected to
        // reach the intent as extras.
        UriRouter.openUri("lsbooks://jump?type=6&content=%7B%22id%22%3A%22n1%22%2C%22title%22%3A%22x%22%7D");
        Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n1", intent.getStringExtra("id"));
        assertEquals("x", intent.getStringExtra("title"));
        // type comes from the query and is copied as an extra as well.
        assertEquals("6", intent.getStringExtra("type"));
    }

    @Test
    public void unknownTypeFallsBackToMain() {
        Launcher.launch();
        assertNotNull(Launcher.follow(MainActivity.class, 20000));

        // type 99 has no registered activity, yet the JSON keys are still passed along.
        UriRouter.openUri("lsbooks://jump?type=99&content=%7B%22id%22%3A%221%22%7D");
        Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
    }

    @Test
    public void navigationSelectsTheMainTab() {
        Launcher.launch();
        MainActivity main = Launcher.follow(MainActivity.class, 20000);

        UriRouter.openUri("lsbooks://navigation?type=1&content=%7B%22target_id%22%3A%224%22%7D");
        Intent intent = shadowOf(Launcher.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The router only starts an activity, so the recorded intent is given to the running
        // MainActivity here.
        main.onNewIntent(intent);
        // A condition that is never true makes waitFor simply let 300 ms pass.
        Launcher.waitFor(() -> false, 300);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals(UserFragment.class, ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getClass());
    }
}
