/*
 * Runs the measuring flow once end to end and prints it: each step the Flutter side or the meter
 * takes is printed, and handlers on both channels print every call the app sends. The order
 * matches MeterTest: initjar, the scan report, connectdevice, CONNECTED and PRC_INITTIME, then
 * Strattest and the meter's measuring messages. Nothing is asserted.
 */
package com.zenmevel.glumeter;

import static com.zenmevel.glumeter.FlutterSide.map;
import static com.zenmevel.glumeter.FlutterSide.meter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.sdk.meter.core.ble.control.DeviceController;
import device.sdk.meter.core.ble.control.MessageType;
import device.sdk.meter.core.ble.model.Device;
import device.sdk.meter.core.ble.model.DeviceInfo;
import device.sdk.meter.core.ble.model.TestResult;
import j.a.d.a.j_2;
import j.a.d.a.k_2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The README's example, run by {@code mvn -q test -Dtest=WalkExample}: starts the app from its launcher entry, plays
 * the Flutter UI and the meter through the stand-ins, and prints every event that reaches the Flutter side.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkExample {
    @Test
    public void walk() throws Exception {
        FlutterSide flutter = new FlutterSide();
        // channel is final so the anonymous handler can print it.
        for (final String channel : new String[] {FlutterSide.INFO, FlutterSide.BLUEINFO}) {
            flutter.app.getFlutterEngine().h().setFlutterHandler(channel, new k_2.c() {
                @Override
                public void onMethodCall(j_2 call, k_2.d_2 result) {
                    System.out.println("  " + channel + " <- " + call.a + " " + call.b());
                    // Answering success(null) completes the app's call, as FlutterSide's own
                    // handlers do.
                    result.success(null);
                }
            });
        }

        System.out.println("Flutter: initjar");
        flutter.call("initjar", null);
        // Read after initjar, because that call is what gives the app its controller.
        DeviceController controller = flutter.app.deviceController;
        System.out.println("Meter: searching, two meters found");
        controller.report(MessageType.FINDINGDEVICES, null);
        controller.report(MessageType.PRC_DEVICES, new ArrayList<Device>(Arrays.asList(
                meter("00:11:22:33:44:01", "GluMeter-1"), meter("00:11:22:33:44:02", "GluMeter-2"))));

        System.out.println("Flutter: connectdevice {item=1}");
        // item 1 picks the second meter of the reported list.
        flutter.call("connectdevice", map("item", 1));
        System.out.println("Meter: connected " + controller.getDevice().getBleDevice().a() + ", time set");
        controller.report(MessageType.CONNECTED, null);
        controller.report(MessageType.PRC_INITTIME, new DeviceInfo(map("deviceId", "D-0001",
                "hardwareVersionCode", "1.0", "softwareVersionCode", "2.3", "batteryLevel", "86", "runType", "1")));

        System.out.println("Flutter: Strattest for Wang Fang");
        // Twelve checks, the count that Strattest takes.
        flutter.call("Strattest", MeterTest.measurement("Wang Fang", MeterTest.checks(12)));
        // By now asked lists init, connect, setParams and start, as in MeterTest.
        System.out.println("Meter: asked " + controller.asked + ", measuring");
        controller.report(MessageType.ERR_FINGER, null);
        controller.report(MessageType.ERR_FINGERIN, null);
        controller.report(MessageType.PRC_PROCESS, "50");
        controller.report(MessageType.PRC_DATA, null);
        // A glucose value with three decimals arrives with two, as MeterTest's 6.125 becoming 6.13
        // shows.
        controller.report(MessageType.PRC_RESULT, new TestResult(map("glucose", "5.678", "soa2", "98", "bv", "1.2",
                "pulse", "72", "et", "24.5", "eh", "41", "checkGlu", "5.1", "measureTime", "2026-12-16 10:00:00")));
    }
}
