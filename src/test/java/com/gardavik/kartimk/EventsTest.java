/*
 * Robolectric tests of the events tab, driven through a launched BaseActivity and its
 * EventsFragment. The small static helpers read the grid by id and unwrap its adapter, so that
 * counts and rows cover only events and leave out the grid's footer. Each test waits for the first
 * page, then calls fragment callbacks such as onScroll and onRefresh directly instead of scrolling
 * or swiping. The tests check row badges, paging and retry after a failure, search with close and
 * refresh, the details screen with its venue map dialog, tab re-taps, and Util's hour formatting.
 */
package com.gardavik.kartimk;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.ImageMapDialog;
import com.gardavik.kartimk.Fragments.EventsFragment;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events tab: the list, paging, refresh and search, tab re-tap, details and the venue map. */
public class EventsTest extends AppTest {

    static GridView grid(BaseActivity a) {
        return a.findViewById(R.id.lvEvent);
    }

    /** Events in the list (the grid's own adapter also counts the footer and padding). */
    static int count(BaseActivity a) {
        ListAdapter adapter = grid(a).getAdapter();
        // A null adapter counts as 0, so a waitFor condition built on count can run before the
        // list has loaded.
        return adapter == null ? 0 : events(adapter).getCount();
    }

    /** The list's row for an event, found by its title. */
    static View row(BaseActivity a, String title) {
        // Each position is built with a null convertView, giving a fresh row view whose texts can
        // be read outside the grid.
        ListAdapter adapter = events(grid(a).getAdapter());
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, grid(a));
            if (text(v, R.id.tvTitle).equals(title)) {
                return v;
            }
        }
        // A missing title fails the test with an AssertionError that names the title, instead of
        // returning null to the caller.
        throw new AssertionError("no row " + title);
    }

    static ListAdapter events(ListAdapter adapter) {
        // The header and footer grid hands out a wrapper whose count also includes the footer.
        // Unwrapping it means a page of 10 events plus a footer counts as 10, not 11.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static BaseActivity launchWithList() {
        BaseActivity a = launch();
        // A count above zero means the first page has arrived, so every test starts from a filled
        // list.
        waitFor(() -> count(a) > 0);
        return a;
    }

    static Fragment fragment(BaseActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void listShowsEventsWithBadgesAndPagesToTheEnd() {
        BaseActivity a = launchWithList();
        // The first page holds 10 events, out of the 12 the data has.
        assertEquals(10, count(a));
        View jazz = row(a, "Вечер на македонски џез");
        assertEquals("20.03.2027 20:00", text(jazz, R.id.tvDate));
        assertEquals("Универзална сала", text(jazz, R.id.tvEventGroup));
        assertTrue(text(jazz, R.id.tvPrice).contains("300"));
        // An open event with no extra offer shows none of the three badges.
        assertFalse(shown(jazz, R.id.ivStatusClose) || shown(jazz, R.id.ivStatusSoldOut) || shown(jazz, R.id.extraView));
        View closed = row(a, "Театар: Покондисена тиква");
        assertTrue(shown(closed, R.id.ivStatusClose));
        // Closed and sold-out events both hide the ticket-buying block.
        assertFalse(shown(closed, R.id.rlByTicket));
        View soldOut = row(a, "Рок фестивал");
        assertTrue(shown(soldOut, R.id.ivStatusSoldOut));
        assertFalse(shown(soldOut, R.id.rlByTicket));
        View extra = row(a, "Охридско лето: класика");
        assertTrue(shown(extra, R.id.extraView));
        assertEquals("4 + 1", text(extra, R.id.numberOfExtra));

        // 12 events, pages of 10: the footer shows until the end is scrolled to and page 2 is in.
        GridView grid = grid(a);
        assertEquals(1, ((in.srain.cube.views.GridViewWithHeaderAndFooter) grid).getFooterViewCount());
        // The fragment's scroll listener is called with first visible 0, 10 visible and 10 in
        // total. Since 0 + 10 reaches the total, this counts as the end of the list and page 2 is
        // requested.
        events(a).onScroll(grid, 0, 10, 10);
        waitFor(() -> count(a) == 12);
        // Once page 2 has brought the last 2 events, nothing remains to load, so the footer is
        // removed.
        assertEquals(0, ((in.srain.cube.views.GridViewWithHeaderAndFooter) grid).getFooterViewCount());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        BaseActivity a = launchWithList();
        GridView grid = grid(a);
        serverDown(true);
        // With the server down, 0 + 11 reaches the total of 11 (10 events and the footer), so page
        // 2 is requested and fails. The wait below passes once the failure has taken the footer
        // away.
        events(a).onScroll(grid, 0, 11, 11);
        waitFor(() -> ((in.srain.cube.views.GridViewWithHeaderAndFooter) grid).getFooterViewCount() == 0);
        serverDown(false);
        // Without the footer the total is 10, so 0 + 10 again marks the end, and the page is
        // requested a second time.
        events(a).onScroll(grid, 0, 10, 10);
        waitFor(() -> count(a) == 12);
    }

    static EventsFragment events(BaseActivity a) {
        // The events fragment is found by its "Events" tag in the activity's fragment manager.
        return (EventsFragment) fragment(a, "Events");
    }

    @Test
    public void searchFiltersAndCloseAndRefreshReload() {
        BaseActivity a = launchWithList();
        // When the activity holds no SearchView field, the search view is taken from the action
        // view of the search menu item.
        SearchView search = a.searchView != null ? a.searchView : (SearchView) a.itemSearch.getActionView();
        search.setIconified(false);
        // Passing true submits the query. Only one of the loaded events matches this text.
        search.setQuery("фестивал", true);
        waitFor(() -> count(a) == 1);
        search.setQuery("нема такво", true);
        TextView info = a.findViewById(R.id.tvEventsInfo);
        // A query with no match shows the info text in place of rows.
        waitFor(() -> info.getVisibility() == View.VISIBLE);

        View close = search.findViewById(R.id.search_close_btn);
        // The close button clears the query. The unfiltered first page of 10 comes back, and the
        // info text goes away.
        close.performClick();
        waitFor(() -> count(a) == 10);
        assertEquals(View.GONE, info.getVisibility());

        search.setQuery("фестивал", true);
        waitFor(() -> count(a) == 1);
        // A refresh while a query is active also reloads the unfiltered first page.
        events(a).onRefresh();
        waitFor(() -> count(a) == 10);
    }

    @Test
    public void detailsShowEventAndVenueMapAndTabReTapClosesThem() {
        BaseActivity a = launchWithList();
        row(a, "Театар: Покондисена тиква").findViewById(R.id.tvMoreInfo).performClick();
        // Both conditions are needed: the fragment can be added before its view has been created.
        waitFor(() -> fragment(a, "EventDetails") != null && fragment(a, "EventDetails").getView() != null);
        View details = fragment(a, "EventDetails").getView();
        assertEquals("Театар: Покондисена тиква", text(details, R.id.eventTextView));
        assertEquals("Универзална сала, бул. Партизански одреди бб, Скопје", text(details, R.id.locationTextView));
        assertEquals("05.01.2027 20:00", text(details, R.id.timeTextView));
        assertTrue(text(details, R.id.secondPriceTextView).contains("300"));
        // The buy button stays hidden for this closed event.
        assertEquals(View.GONE, details.findViewById(R.id.buyFAB).getVisibility());
        // The description is loaded into a WebView with loadDataWithBaseURL, so the shadow's
        // record of the last call holds the HTML that was shown.
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.secondDescriptionWebView))
                .getLastLoadDataWithBaseURL().data.contains("Комедија."));

        details.findViewById(R.id.ivLocation).performClick();
        // The latest dialog is the one the location click opened.
        Dialog map = ShadowDialog.getLatestDialog();
        assertTrue(map instanceof ImageMapDialog && map.isShowing());
        assertEquals("Универзална сала", ((TextView) map.findViewById(R.id.objectName)).getText().toString());
        map.findViewById(R.id.ivCloseImage).performClick();
        assertFalse(map.isShowing());

        // One seat observer is registered while details are open. After the re-tap of tab 0 closes
        // the details, the count drops to 0.
        assertEquals(1, KartiMKApplication.getInstance().getSeatObserver().countObservers());
        ((TabWidget) a.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
        waitFor(() -> fragment(a, "EventDetails") == null);
        assertTrue(events(a).isVisible());
        assertEquals(0, KartiMKApplication.getInstance().getSeatObserver().countObservers());

        // On the plain list a re-tap only scrolls it up.
        ((TabWidget) a.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
        // Idling the main looper runs the work that the re-tap posted, so the scroll position can
        // be checked afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, grid(a).getFirstVisiblePosition());
        assertNotNull(events(a));
    }

    @Test
    public void eventHourIsShownAsHourAndMinute() {
        // Only the hour and minute part of a "dd.MM.yyyy HH:mm" string is kept, and a leading zero
        // stays, as in 09:05.
        assertEquals("20:30", Util.getHourOfDate("20.03.2027 20:30"));
        assertEquals("09:05", Util.getHourOfDate("20.03.2027 09:05"));
    }
}
