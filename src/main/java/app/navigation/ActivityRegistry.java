/*
 * Maps numeric string codes to fully qualified activity class names and hands the table to
 * UriRouter when registerActivities is called. The names come from Class.getName, so they stay
 * correct if a class is moved or renamed. A static block fills the map during class
 * initialization, so the table is already complete by the time registerActivities can run.
 */
package app.navigation;

import app.appinfo.UriRouter;

import com.solbeno.red.app.ui.activity.AppDetailsActivity;
import com.solbeno.red.app.ui.activity.AppsActivity;
import com.solbeno.red.books.activity.BookDetailsActivity;
import com.solbeno.red.books.activity.BookTextActivity;
import com.solbeno.red.books.activity.BooksActivity;
import com.solbeno.red.cartoons.activity.CartoonDetailsActivity;
import com.solbeno.red.cartoons.activity.CartoonImageActivity;
import com.solbeno.red.cartoons.activity.CartoonsActivity;
import com.solbeno.red.html.activity.HtmlActivity;
import com.solbeno.red.main.ui.activity.MainActivity;
import com.solbeno.red.mode.activity.RewardActivity;

import java.util.HashMap;

public class ActivityRegistry {

    public static final String mainActivity = MainActivity.class.getName();
    public static final String htmlActivity = HtmlActivity.class.getName();

    public static final String appsActivity = AppsActivity.class.getName();
    public static final String appDetailsActivity = AppDetailsActivity.class.getName();

    public static final String booksActivity = BooksActivity.class.getName();
    public static final String bookDetailsActivity = BookDetailsActivity.class.getName();
    public static final String bookTextActivity = BookTextActivity.class.getName();

    public static final String cartoonsActivity = CartoonsActivity.class.getName();
    public static final String cartoonDetailsActivity = CartoonDetailsActivity.class.getName();
    public static final String cartoonImageActivity = CartoonImageActivity.class.getName();

    public static final String rewardActivity = RewardActivity.class.getName();
    /**
     * Code "12" maps to this empty string rather than to a class name.
     */
    public static final String emptyString = "";

    // Navigation codes mapped to activity class names
    public static HashMap<String, String> activityMap = new HashMap<String, String>();

    static {
        // The keys run from "1" to "12", and each is put once; putting an existing key again would
        // silently replace its earlier class name.
        activityMap.put("1", mainActivity);
        activityMap.put("2", htmlActivity);

        activityMap.put("3", appsActivity);
        activityMap.put("4", appDetailsActivity);

        activityMap.put("5", booksActivity);
        activityMap.put("6", bookDetailsActivity);
        activityMap.put("7", bookTextActivity);

        activityMap.put("8", cartoonsActivity);
        activityMap.put("9", cartoonDetailsActivity);
        activityMap.put("10", cartoonImageActivity);

        activityMap.put("11", rewardActivity);

        activityMap.put("12", emptyString);
    }

    public static void registerActivities() {
        // activityMap is public and static, so entries any other code puts into it before this
        // call are handed over as well.
        UriRouter.registerRoutes(activityMap);
    }

}
