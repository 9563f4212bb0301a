/*
 * Checks the usage-list screen under Robolectric: rows written through DbHelperVab show up in the
 * list, and the back arrow and the rate button start the right activities. The empty-table test
 * expects no rows, so each test starts from a fresh database.
 */
package com.brinovio.wifi.internetspeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Today's date in the yyyy/MM/dd form the list and the database use, so the tests hold on any
     * day they run.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());
    }

    /** Each row of the list as its four cells joined by "|". */
    private static List<String> rows(DataLoader activity) {
        ListView list = activity.findViewById(R.id.listData);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null old view makes the adapter build a new row each time, so the text read is
            // exactly what getView sets.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvName1)).getText() + "|" + ((TextView) row.findViewById(R.id.tvName2)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.tvName3)).getText() + "|" + ((TextView) row.findViewById(R.id.tvName4)).getText());
        }
        return rows;
    }

    /**
     * Makes the shadow package manager resolve a view intent for exactly this uri to a made-up
     * activity, as if some installed app could open it.
     */
    private void addBrowser(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.viewer";
        info.activityInfo.name = "store.viewer.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void listsDaysNewestFirstWithTodayNamed() {
        DbHelperVab db = new DbHelperVab(app);
        db.addHOMEDATA("2026/01/02", "1.0 KB", "2.0 KB", "3.0 KB");
        db.addHOMEDATA(today(), "1.5 MB", "0.0 KB", "1.5 MB");

        List<String> rows = rows(Robolectric.setupActivity(DataLoader.class));
        // Row 0 is a header; today's row is labelled Today and is listed before the day that was
        // added earlier.
        assertEquals("[Date|Mobile|Wifi|Total, Today|1.5 MB|0.0 KB|1.5 MB, 2026/01/02|1.0 KB|2.0 KB|3.0 KB]", rows.toString());
    }

    @Test
    public void emptyTableShowsTodayWithZero() {
        List<String> rows = rows(Robolectric.setupActivity(DataLoader.class));
        // With no rows the list still shows a line for today, under its date rather than Today,
        // with 0 KB in each column and no decimal place.
        assertEquals("[Date|Mobile|Wifi|Total, " + today() + "|0 KB|0 KB|0 KB]", rows.toString());
    }

    @Test
    public void backArrowOpensStartScreen() {
        DataLoader activity = Robolectric.setupActivity(DataLoader.class);
        activity.findViewById(R.id.backPressed).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("backfrom", started.getStringExtra("goneback"));
    }

    @Test
    public void rateUsOpensStorePageOrWebPageWithoutStore() {
        String id = app.getPackageName();
        // With checkActivities on, starting an intent that nothing resolves throws instead of
        // being recorded, so only the registered uris can be started.
        shadowOf(app).checkActivities(true);
        addBrowser("http://play.google.com/store/apps/details?id=" + id);
        DataLoader activity = Robolectric.setupActivity(DataLoader.class);

        activity.findViewById(R.id.rateus).performClick();
        // Only the web page resolves at this point, and the click still starts it.
        assertEquals("http://play.google.com/store/apps/details?id=" + id, shadowOf(app).getNextStartedActivity().getDataString());

        addBrowser("market://details?id=" + id);
        activity.findViewById(R.id.rateus).performClick();
        // Once the market uri resolves too, the click picks it over the web page.
        assertEquals("market://details?id=" + id, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
