/*
 * Launches the app's launcher activity under Robolectric, records every call the app makes on the
 * two channels into lists, and answers each of those calls with success(null). Tests call into the
 * app with call, which returns whatever the app replied before callApp returned. names and last
 * read only the INFO recordings. A FlutterSide must be built inside a Robolectric test, because
 * its constructor needs the running application.
 */
package com.zenmevel.glumeter;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import device.sdk.meter.core.ble.model.BleDevice;
import device.sdk.meter.core.ble.model.Device;
import j.a.d.a.BinaryMessenger;
import j.a.d.a.j_2;
import j.a.d.a.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Flutter UI, played through the channel stand-in: starts the app from the manifest's launcher entry, calls its
 * methods and keeps what it sends back on each channel.
 */
class FlutterSide {
    static final String INFO = "demo.gawkat.com/info";
    static final String BLUEINFO = "demo.gawkat.com/blueinfo";
    static final String NOT_IMPLEMENTED = "notImplemented";
    /**
     * Returned when the app sends no reply during callApp, so a later reply cannot be told apart
     * from a missing one.
     */
    static final String NO_ANSWER = "no answer";

    final MainActivity app;
    final List<j_2> events = new ArrayList<j_2>();
    /**
     * Calls on BLUEINFO land here, and names and last never look at this list.
     */
    final List<j_2> blueEvents = new ArrayList<j_2>();
    private final BinaryMessenger messenger;

    FlutterSide() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the manifest's launch intent, and the cast below throws
        // ClassCastException if that class is not MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        app = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        messenger = app.getFlutterEngine().h();
        listen(INFO, events);
        listen(BLUEINFO, blueEvents);
    }

    private void listen(String channel, final List<j_2> into) {
        messenger.setFlutterHandler(channel, new k_2.c() {
            @Override
            public void onMethodCall(j_2 call, k_2.d_2 result) {
                into.add(call);
                result.success(null);
            }
        });
    }

    /**
     * Calls the method on the channel and gives the app's answer.
     */
    Object call(String channel, String method, Object arguments) {
        // A one-element array lets the callback store the answer. It is read right after callApp,
        // so only a reply made synchronously counts.
        final Object[] answer = {NO_ANSWER};
        messenger.callApp(channel, method, arguments, new k_2.d_2() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorMessage;
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
            }
        });
        return answer[0];
    }

    Object call(String method, Object arguments) {
        return call(INFO, method, arguments);
    }

    List<String> names() {
        List<String> names = new ArrayList<String>();
        for (j_2 event : events) {
            names.add(event.a);
        }
        return names;
    }

    /**
     * The arguments of the last event of that name.
     */
    Map<String, Object> last(String name) {
        // Searching from the end makes the newest event with that name win. A miss fails the test
        // and lists the names seen.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).a.equals(name)) {
                return events.get(i).b();
            }
        }
        throw new AssertionError("no event " + name + " in " + names());
    }

    static Device meter(String address, String name) {
        return new Device(new BleDevice(address, name), "A03");
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Arguments come in key, value pairs: map("item", 1) gives {item=1}. An odd count throws
        // ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
        // repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
