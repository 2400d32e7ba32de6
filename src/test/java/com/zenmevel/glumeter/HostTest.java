/*
 * Robolectric tests of what MainActivity answers about Bluetooth, location services, permissions
 * and address lookup, and of calls it does not know. Each test grants three permissions and then
 * starts a fresh app through FlutterSide. The shadow registered in @Config makes every reverse
 * geocode return one fixed address. Tests change Robolectric shadows before calling in, then read
 * the activities the app started from the activity's shadow.
 */
package com.zenmevel.glumeter;

import static com.zenmevel.glumeter.FlutterSide.BLUEINFO;
import static com.zenmevel.glumeter.FlutterSide.INFO;
import static com.zenmevel.glumeter.FlutterSide.NOT_IMPLEMENTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The start, and what the app answers of the phone itself: Bluetooth, location, permissions, the GHA BLE app and
 * unknown calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostTest.OneAddressGeocoder.class)
public class HostTest {
    private FlutterSide flutter;

    @Before
    public void startApp() throws Exception {
        // Granted before FlutterSide is built, so the permissions are in place from the activity's
        // first lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        flutter = new FlutterSide();
    }

    @Test
    public void theLauncherStartsMainActivityAndBothChannelsAnswer() {
        // Only the answer's type is checked, since the adapter is left in Robolectric's default
        // state here.
        assertTrue(flutter.call(INFO, "getBuleTooth", null) instanceof Boolean);
        assertTrue(flutter.call(BLUEINFO, "getBuleTooth", null) instanceof Boolean);
    }

    @Test
    public void bluetoothIsReadAndOpenedOnEitherChannel() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals(true, flutter.call(INFO, "getBuleTooth", null));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With the adapter off, openBuleTooth answers false and asks for Bluetooth to be enabled
        // through an activity started for a result.
        assertEquals(false, flutter.call(BLUEINFO, "openBuleTooth", null));

        ShadowActivity.IntentForResult asked = shadowOf(flutter.app).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        // A cancelled request sends nothing. Only RESULT_OK sends Blueopen, and it goes over
        // BLUEINFO, so it shows up in blueEvents rather than in events.
        shadowOf(flutter.app).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(flutter.blueEvents.isEmpty());
        shadowOf(flutter.app).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("Blueopen", flutter.blueEvents.get(0).a);
    }

    @Test
    public void withNoAdapterBluetoothIsOff() {
        // Without an adapter both methods answer false, and no enable request is started.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(false, flutter.call(INFO, "getBuleTooth", null));
        assertEquals(false, flutter.call(BLUEINFO, "openBuleTooth", null));
        assertEquals(null, shadowOf(flutter.app).getNextStartedActivityForResult());
    }

    @Test
    public void locationIsOnWithGpsOrNetworkAndOpenShowsItsSettings() {
        LocationManager locationManager = (LocationManager) flutter.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Location counts as on when either the GPS or the network provider is enabled: both off
        // gives false, and the network provider alone gives true.
        assertEquals(false, flutter.call("getLocalTooth", null));
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(true, flutter.call("getLocalTooth", null));

        // openLocalTooth answers true once it has started the location settings screen for a
        // result.
        assertEquals(true, flutter.call("openLocalTooth", null));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(flutter.app).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void newbluetoothAsksForTheBluetoothPermissions() {
        assertEquals(true, flutter.call("newbluetooth", null));
        // The permissions are compared as an array, so their order matters as well.
        assertArrayEquals(new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE},
                shadowOf(flutter.app).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void getLocalinfoNamesThePlaceOfTheLastKnownLocation() {
        LocationManager locationManager = (LocationManager) flutter.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With no provider on, and then with the network provider on but no last known location,
        // the answer is the empty string.
        assertEquals("", flutter.call("getLocalinfo", null));

        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals("", flutter.call("getLocalinfo", null));

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // The expected text is the country, admin area and locality from OneAddressGeocoder joined
        // with no separator. The coordinates do not matter, because the shadow ignores them.
        shadowOf((TelephonyManager) flutter.app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("中国广东省深圳市", flutter.call("getLocalinfo", null));
    }

    @Test
    public void openGHABleStartsTheGhaApp() {
        // openGHABle gives no reply while the call runs, so call returns NO_ANSWER. The started
        // activity is checked by its class name.
        assertEquals(FlutterSide.NO_ANSWER, flutter.call("openGHABle", null));
        assertEquals("com.gha.produce.ProduceActivity",
                shadowOf(flutter.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownMethodIsNotImplementedOnEitherChannel() {
        assertEquals(NOT_IMPLEMENTED, flutter.call(INFO, "noSuchMethod", null));
        // initjar is known on INFO but not on BLUEINFO, so it counts as unknown here.
        assertEquals(NOT_IMPLEMENTED, flutter.call(BLUEINFO, "initjar", null));
    }

    /**
     * Robolectric's Geocoder keeps its addresses per instance, and the app makes its own: this one knows one place.
     */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            return Collections.singletonList(address);
        }
    }
}
