/*
 * Exercises the ride-ordering flow of MainActivity's two ride fragments under Robolectric, against
 * the `server` inherited from AppTest. Places come back from real PoiSearchPlace screens, prices
 * are checked against Store's own fare rules, and placed orders are read back from the server
 * store before the waiting screen and trip map are driven. The helpers build on one another: open
 * creates the activity and sets `main`, pick and placesAndPrice fill both ends of the route, order
 * presses the order button and returns the stored order, and waiting opens the screen that
 * follows. Every helper except geocode and estimate reads `main`, so open must run first in each
 * test.
 */
package com.garrador.client;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garrador.client.activity.MainActivity;
import com.garrador.client.activity.RouteingActivity;
import com.garrador.client.activity.WaitingActivity;
import com.garrador.client.fragment.NomalLineFragment;
import com.garrador.client.fragment.OnlyCarFragment;
import com.garrador.client.map.PoiSearchPlace;
import com.garrador.client.utils.WheelView;
import com.garrador.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideOrderTest extends AppTest {
    /**
     * Set by open and read by pick, order and waiting; each test overwrites it with a freshly
     * built activity.
     */
    private MainActivity main;

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds and sets up a new MainActivity, then returns the first attached fragment that is an
     * instance of the requested class. The assertion fails if neither hosted fragment matches.
     */
    private <T extends Fragment> T open(Class<T> type) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        // The fragment manager lists both tab fragments, so the type check picks the one the test
        // wants.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks a place through the PoiSearchPlace screen the fragment starts, as the user types it. */
    private void pick(Fragment f, int id, String place) {
        // Clicking the pickup or drop-off field is expected to start PoiSearchPlace for a result
        // rather than change the text directly.
        f.getView().findViewById(id).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // the support library puts the fragment's index above the fragment's own request code
        assertEquals(id == R.id.mUpCar ? 106 : 107, asked.requestCode & 0xffff);
        // A positive upper half shows the request went out through the fragment. Without that, the
        // result would not be routed back to it.
        assertTrue(asked.requestCode >> 16 > 0);
        // The search screen is built from the exact intent the fragment sent, so any extras it
        // passed, such as the city, are present.
        PoiSearchPlace poi = Robolectric.buildActivity(PoiSearchPlace.class, asked.intent).setup().get();
        assertEquals("杭州市", text(poi, R.id.poiSearchCity));
        ((EditText) poi.findViewById(R.id.poiSearchInput)).setText(place);
        poi.findViewById(R.id.poiSearchOk).performClick();
        // Delivers the search screen's result to the activity, which routes it to the fragment by
        // the encoded index. The fragment's handler then sets the field checked on the next line.
        shadowOf(main).receiveResult(asked.intent, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        assertEquals(place, text(f, id));
    }

    private void placesAndPrice(final Fragment f) throws Exception {
        pick(f, R.id.mUpCar, "西湖文化广场");
        pick(f, R.id.mDownCar, "杭州东站");
        // The price label starts at "0.00"; it changes only once both ends are known and the
        // estimate has been computed.
        waitFor(() -> !text(f, R.id.priceN).equals("0.00"));
    }

    /** Presses 立即叫车 and returns the order the server now holds. */
    private Store.Order order(Fragment f, String phone) throws Exception {
        // Takes the first order of that phone, so each test that orders uses its own phone number
        // to keep the count at one.
        f.getView().findViewById(R.id.mBTCar).performClick();
        waitFor(() -> "下单成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.ordersOf(phone).size());
        return server.ordersOf(phone).get(0);
    }

    private WaitingActivity waiting(Store.Order o) {
        // getNextStartedActivity consumes the intent, so a second call would see the next activity
        // started, not this one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WaitingActivity.class.getName(), next.getComponent().getClassName());
        // The order id travels to the waiting screen under the extra "idDDN".
        assertEquals(o.id, next.getStringExtra("idDDN"));
        return Robolectric.buildActivity(WaitingActivity.class, next).setup().get();
    }

    private static LatLng geocode(String place) throws Exception {
        // A one-element array lets the anonymous listener write the result that the enclosing
        // method returns.
        final LatLng[] at = new LatLng[1];
        GeoCoder g = GeoCoder.newInstance();
        g.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult r) {
                at[0] = r.getLocation();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult r) {
            }
        });
        // Geocodes within the same city the search screen shows, so the coordinates match what the
        // app itself resolves.
        g.geocode(new GeoCodeOption().city("杭州市").address(place));
        waitFor(() -> at[0] != null);
        return at[0];
    }

    /** The estimate of ride type rid for the route a to b, the distance in km to 3 places as the app sends it. */
    private static String estimate(String rid, LatLng a, LatLng b) {
        // Rounds the distance to three decimals before pricing, as the app does. For example,
        // 5.23456 km becomes 5234.56, rounds to 5235, and is divided back to 5.235.
        double km = Math.round(Store.km(a.latitude, a.longitude, b.latitude, b.longitude) * 1000) / 1000.0;
        Store rules = new Store();
        // The total's string form is compared directly with the price label, so the label must
        // print the same digits.
        return Store.fareTotal(rules.fare(rid), km, rules.tripMinutes(km)) + "";
    }

    @Test
    public void theFixShowsThePositionAndTheNearbyDrivers() throws Exception {
        final NomalLineFragment f = open(NomalLineFragment.class);
        // Driver markers arrive asynchronously; the test waits for the first overlay before
        // reading the map.
        waitFor(() -> f.bdMapView.getMap().getOverlays().size() > 0);
        MyLocationData dot = f.bdMapView.getMap().getLocationData();
        // A tolerance of 1e-9 requires the exact default fix, not just a nearby one.
        assertEquals(30.2741, dot.latitude, 1e-9);
        assertEquals(120.1551, dot.longitude, 1e-9);
        // three drivers of the data file are within the radius of the default fix, the fourth is in another city
        assertEquals(3, f.bdMapView.getMap().getOverlays().size());
    }

    @Test
    public void bothPlacesGiveThePriceOfTheRoute() throws Exception {
        NomalLineFragment f = open(NomalLineFragment.class);
        placesAndPrice(f);
        LatLng a = geocode("西湖文化广场"), b = geocode("杭州东站");
        // The test requires the resolved route to be longer than 3 km before it compares
        // estimates.
        assertTrue(Store.km(a.latitude, a.longitude, b.latitude, b.longitude) > 3);
        // Ride type "1" is the one this fragment prices with, as the order test's rid check
        // confirms.
        assertEquals(estimate("1", a, b), text(f, R.id.priceN));

        // With the list collapsed a drag picks the pickup; a fix falls due before its address.
        f.getView().findViewById(R.id.mIMOpen).performClick();
        LatLng dragged = new LatLng(30.29, 120.17);
        // Snapshot of the old price, so the wait below ends only when the drag has produced a new
        // one.
        final String before = text(f, R.id.priceN);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        f.bdMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(dragged));
        waitFor(() -> !text(f, R.id.priceN).equals(before));
        // Only the pickup moved, so the expected fare is from the dragged point to the same
        // drop-off.
        assertEquals(estimate("1", dragged, b), text(f, R.id.priceN));
    }

    @Test
    public void incompleteInputIsRefused() throws Exception {
        String phone = "13800004001";
        loggedIn(phone, "");
        NomalLineFragment f = open(NomalLineFragment.class);
        // Only the pickup is set, which leaves the drop-off and the price empty.
        pick(f, R.id.mUpCar, "西湖文化广场");
        waitFor(() -> true);
        f.getView().findViewById(R.id.mBTCar).performClick();
        // The refusal toast appears synchronously from the click, with no wait.
        assertEquals("输入信息不完全!", ShadowToast.getTextOfLatestToast());
        // A real-time pause followed by a wait gives any request sent anyway time to reach the
        // server, so the empty check below does not pass merely by running too early.
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(server.ordersOf(phone).isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    public void passengersAndTimePickedInTheirPopupsGoWithTheOrder() throws Exception {
        String phone = "13800004002";
        loggedIn(phone, "");
        final NomalLineFragment f = open(NomalLineFragment.class);
        placesAndPrice(f);

        f.getView().findViewById(R.id.mChooseNummber).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> true);
        WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.peopleWheel);
        // Scrolls down three row heights, measured from the first row of the wheel's inner group,
        // which lands on the fourth entry.
        wheel.scrollTo(0, 3 * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());   // to "4人"
        // The ACTION_UP event lets the wheel settle on the nearest row; idling the main looper for
        // 200 ms lets that settling finish before OK is pressed.
        wheel.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        popup.getContentView().findViewById(R.id.te_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals("4人", text(f, R.id.mChooseNummber));

        f.getView().findViewById(R.id.mGoNow).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
        // Next year keeps the chosen time in the future whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        int[] when = {year, 3, 15, 8, 5};
        // The dialog's first five children are assumed to be the year, month, day, hour and minute
        // pickers, in that order.
        for (int i = 0; i < 5; i++) ((NumberPicker) pickers.getChildAt(i)).setValue(when[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(year + "年3月15日8时5分", text(f, R.id.mGoNow));

        Store.Order o = order(f, phone);
        assertEquals("4", o.numpeo);
        // The order carries the time unpadded, as "year-3-15 8:5", unlike the label's wording.
        assertEquals(year + "-3-15 8:5", o.gotime);
    }

    @Test
    public void anOrderOpensTheWaitingScreenShowingIt() throws Exception {
        String phone = "13800004003";
        loggedIn(phone, "");
        NomalLineFragment f = open(NomalLineFragment.class);
        placesAndPrice(f);
        String price = text(f, R.id.priceN);
        Store.Order o = order(f, phone);
        assertEquals("西湖文化广场", o.addresses);
        assertEquals("杭州东站", o.down);
        assertEquals("1", o.rid);
        assertEquals("1", o.numpeo);
        // The stored price equals the string the label showed, so the client sends its displayed
        // estimate.
        assertEquals(price, o.price);
        // After a standard ride order the main activity finishes; the private-car test asserts the
        // opposite.
        assertTrue(main.isFinishing());

        final WaitingActivity w = waiting(o);
        // The waiting screen fills its labels after a server reply, so the order number is awaited
        // before anything is compared.
        waitFor(() -> text(w, R.id.teWaitNumber).length() > 0);
        assertEquals(o.nmber, text(w, R.id.teWaitNumber));
        assertEquals("西湖文化广场", text(w, R.id.teWaitFrom));
        assertEquals("杭州东站", text(w, R.id.teWaitTo));
        assertEquals(o.placetime, text(w, R.id.teWaitTime));
        assertEquals("等待司机接单", text(w, R.id.teWaitStatus));
        assertEquals(View.GONE, w.findViewById(R.id.liWaitDriver).getVisibility());
    }

    @Test
    public void theWaitingScreenFollowsTheDriverSideAndOpensTheTripMap() throws Exception {
        String phone = "13800004004";
        loggedIn(phone, "");
        NomalLineFragment f = open(NomalLineFragment.class);
        placesAndPrice(f);
        Store.Order o = order(f, phone);
        final WaitingActivity w = waiting(o);
        waitFor(() -> text(w, R.id.teWaitStatus).length() > 0);

        // Each advanceOrder moves the order one stage on the server. The five-second idle lets the
        // waiting screen's timed refresh see the change.
        server.advanceOrder(o.id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> "司机已接单".equals(text(w, R.id.teWaitStatus)));
        assertEquals(View.VISIBLE, w.findViewById(R.id.liWaitDriver).getVisibility());
        assertEquals(o.driver.name, text(w, R.id.teWaitDriver));
        assertEquals(o.driver.carnum, text(w, R.id.teWaitCarNum));
        assertEquals(o.driver.phone, text(w, R.id.teWaitPhone));

        server.advanceOrder(o.id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // At the next stage the waiting screen finishes itself and starts the trip map.
        waitFor(w::isFinishing);
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(RouteingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<RouteingActivity> trip = Robolectric.buildActivity(RouteingActivity.class, next).setup();
        BaiduMap map = ((MapView) trip.get().findViewById(R.id.mapview_main)).getMap();
        assertTrue(map.isMyLocationEnabled());
        trip.get().findViewById(R.id.callPhone).performClick();
        // Calling needs confirmation in a dialog; its OK button then starts a dial intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOKP1).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(trip.get()).getNextStartedActivity().getAction());
        // once the trip map is gone, its location client no longer reports fixes
        trip.pause().stop().destroy();
        // Clearing the location data means any non-null value after six idle seconds would have
        // come from a fix reported after destroy.
        map.setMyLocationData(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(map.getLocationData());
    }

    @Test
    public void aPrivateCarOrderGoesOutAsRideType4() throws Exception {
        String phone = "13800004005";
        loggedIn(phone, "");
        final OnlyCarFragment f = open(OnlyCarFragment.class);
        placesAndPrice(f);
        LatLng down = geocode("杭州东站");
        assertEquals(estimate("4", geocode("西湖文化广场"), down), text(f, R.id.priceN));
        String before = text(f, R.id.priceN);
        // The location button replaces the pickup with the current position's address,
        // synchronously, before the price is recomputed.
        f.getView().findViewById(R.id.im_location).performClick();
        assertEquals("浙江省杭州市西湖区", text(f, R.id.mUpCar));
        waitFor(() -> !text(f, R.id.priceN).equals(before));
        // The new estimate uses the geocoded coordinates of that address string for ride type "4".
        assertEquals(estimate("4", geocode("浙江省杭州市西湖区"), down), text(f, R.id.priceN));
        Store.Order o = order(f, phone);
        assertEquals("4", o.rid);
        assertEquals("浙江省杭州市西湖区", o.addresses);
        // Unlike a standard ride order, the main activity stays open, but the waiting screen is
        // still started.
        assertFalse(main.isFinishing());
        waiting(o);
    }
}
