/*
 * Covers the policy and guide screens: the category list, the items of a category, and the page an
 * item opens. It tests both the views inside MainActivity and the Tangshan list activity. list
 * waits until the list exists and has more rows than asked. tap then clicks that row through a
 * view the adapter builds. Each test checks the URL the web view last loaded.
 */
package cn.com.valmebex.mobapp.activity_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanRegulationOrGuideDetailsActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanRegulationOrGuideListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 政策法规 and 办事指南 from the service hall: categories, their items, an item's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegulationOrGuideViewTest {

    /** Waits until the list of the shown screen has more than `rows` rows. */
    private static ListView list(MainActivity app, int listId, int rows) {
        // The list is looked up on every check, because each tap replaces the shown screen and its
        // list.
        TestSupport.waitUntil(() -> {
            ListView list = (ListView) app.findViewById(listId);
            // count > rows makes index rows valid: tap on row 0 waits for at least one row.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > rows;
        });
        return (ListView) app.findViewById(listId);
    }

    private static void tap(MainActivity app, int listId, int row) {
        ListView list = list(app, listId, row);
        // The clicked view comes from the adapter rather than from the list's children, so a row
        // that is not laid out can still be clicked.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        TestSupport.idle();
    }

    private static String loadedUrl(MainActivity app) {
        return shadowOf((WebView) app.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void policyCategoriesThenItemsThenThePolicyPage() {
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("regulationView");
        list(app, R.id.contentListView, 2);
        String categories = TestSupport.texts(app.findViewById(R.id.mainLayout));
        // The category rows follow the heading, in this order.
        assertTrue(categories, categories.contains("政策法规\n养老保险\n医疗保险\n工伤保险\n"));
        tap(app, R.id.contentListView, 0);
        String items = TestSupport.texts(app.findViewById(R.id.mainLayout));
        // Only the chosen category's items are listed; the medical-insurance policy is absent.
        assertTrue(items, items.contains("\n养老保险\n") && items.contains("广州市城镇职工基本养老保险办法\n")
                && items.contains("城乡居民基本养老保险实施办法\n") && !items.contains("广州市社会医疗保险办法"));
        tap(app, R.id.listView, 1);
        // A policy item opens its content page, with the item's id as a parameter.
        assertEquals("http://203.0.113.10:8080/mobs/outMobileBszrContent.shtml?params.id=302", loadedUrl(app));
    }

    @Test
    public void guideItemOpensInShowBszr() {
        MainActivity app = TestSupport.startApp().get();
        TestSupport.show("guideView");
        tap(app, R.id.contentListView, 0);
        tap(app, R.id.listView, 1);
        // A guide item opens a different page, with the item named in a "from" parameter.
        assertEquals("http://203.0.113.10:8080/mobs/showBszr.jsp?from=bszr402", loadedUrl(app));
    }

    @Test
    public void tangshanListItemOpensItsPage() {
        TestSupport.server();
        // The list activity is built directly, with the category and type as "ctype" and "wtype"
        // extras.
        Activity items = Robolectric.buildActivity(TangshanRegulationOrGuideListActivity.class,
                new Intent().putExtra("ctype", "政策法规").putExtra("wtype", "养老保险")).setup().get();
        TestSupport.waitUntil(() -> ((ListView) items.findViewById(R.id.listView)).getAdapter() != null);
        ListView list = items.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The row click must start the details activity, whose web view loads the same content URL
        // as the in-app policy page.
        WebView page = TestSupport.next(items, TangshanRegulationOrGuideDetailsActivity.class).findViewById(R.id.webView);
        assertEquals("http://203.0.113.10:8080/mobs/outMobileBszrContent.shtml?params.id=302", shadowOf(page).getLastLoadedUrl());
    }
}
