/*
 * Robolectric tests of the meter update calls. Before each test the app is started, one meter is
 * scanned and connected, and a 3000-byte zero-filled file is written to a temporary folder to be
 * sent. Some updates reply later, so tests either poll with waitFor or advance the main looper's
 * clock. They then check the events and the steps asked of the updater controller.
 */
package com.zenmevel.glumeter;

import static com.zenmevel.glumeter.FlutterSide.map;
import static com.zenmevel.glumeter.FlutterSide.meter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.sdk.meter.core.ble.control.DeviceController;
import device.sdk.meter.core.ble.control.MessageType;
import device.sdk.meter.core.ble.model.Device;
import device.sdk.meter.core.ble.model.DeviceInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The updates of the connected meter, the file sent by the updaters of the SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Device meter = meter("00:11:22:33:44:01", "GluMeter-1");
    private FlutterSide flutter;
    /**
     * The file's path, in the form the update calls take it.
     */
    private String updateFile;

    @Before
    public void connectAMeter() throws Exception {
        flutter = new FlutterSide();
        flutter.call("initjar", null);
        flutter.app.deviceController.report(MessageType.PRC_DEVICES, new ArrayList<Device>(Collections.singletonList(meter)));
        flutter.call("connectdevice", map("item", 0));
        File file = folder.newFile("update.bin");
        Files.write(file.toPath(), new byte[3000]);
        updateFile = file.getPath();
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls for up to 100 rounds of 50 ms, about five seconds, idling the main looper each
        // round so work queued there runs. A miss fails with the event names seen.
        for (int i = 0; i < 100 && !flutter.names().contains(event); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(flutter.names().toString(), flutter.names().contains(event));
    }

    @Test
    public void updateBluDeviceSendsTheFileAfterASecond() throws Exception {
        flutter.call("updateBluDevice", map("updateType", 1, "authorizationCode", "code", "updateFile", updateFile));
        // UpdataSuccess is not there right after the call, so it arrives later.
        assertTrue(flutter.names().toString(), !flutter.names().contains("UpdataSuccess"));
        waitFor("UpdataSuccess");

        // A path that does not exist ends in UpdataError.
        flutter.call("updateBluDevice", map("updateType", 1, "authorizationCode", "code", "updateFile", "missing.bin"));
        waitFor("UpdataError");
    }

    @Test
    public void updateBluDeviceB03SendsTheFileWithoutBlockingAndAFailIsAnError() throws Exception {
        long start = System.nanoTime();
        flutter.call("updateBluDeviceB03", map("updateType", 1, "authorizationCode", "code", "updateFile", updateFile));
        // The call returns in under a second, so sending the file does not hold it up.
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        waitFor("UpdataSuccess");
        assertEquals(Arrays.asList("DeviceDetected", "UpdataSuccess"), flutter.names());
        flutter.app.b03Updater.report(MessageType.PRC_BLUETOOTH_UPDATE_FAIL, null);
        // A fail reported to b03Updater reaches Flutter at once, without any idling.
        assertEquals(Arrays.asList("DeviceDetected", "UpdataSuccess", "UpdataError"), flutter.names());
    }

    @Test
    public void mcuUpdateStartsAtTheUpdatersInittime() {
        DeviceController controller = flutter.app.deviceController;
        flutter.call("StartUpdate", null);
        // StartUpdate disconnects the scanning controller.
        assertEquals(Arrays.asList("init", "connect", "disconnect"), controller.asked);
        flutter.call("MCUUpdate", map("updateType", 2, "authorizationCode", "code", "updateFile", updateFile,
                "MD5", "abc"));
        // Advancing the main looper's clock by 2.5 s runs whatever was posted with a delay in that
        // time. By then the updater exists, holds the connected meter, and was asked to connect
        // and init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        DeviceController updater = flutter.app.updater;
        assertSame(meter, updater.getDevice());
        assertEquals(Arrays.asList("connect", "init"), updater.asked);

        updater.report(MessageType.PRC_INITTIME, new DeviceInfo(map("softwareVersionCode", "1.0")));
        Map<String, Object> params = updater.getParams();
        // The path arrives as a File, and the other arguments arrive as sent.
        assertEquals(map("updateType", 2, "authorizationCode", "code", "updateFile", new File(updateFile), "MD5", "abc"),
                params);
        assertEquals(Arrays.asList("connect", "init", "setParams", "start", "disconnect"), updater.asked);
        assertEquals(Arrays.asList("DeviceDetected", "UpdataSuccess"), flutter.names());
        // On its PRC_INITTIME the updater gets its params, starts and disconnects. UpdataSuccess
        // is reported, and the updater is then dropped from the app.
        assertNull(flutter.app.updater);
    }

    @Test
    public void picUpdateStartsAtTheUpdatersInittime() {
        flutter.call("PicUpdate", map("updateType", 3, "authorizationCode", "code", "updateFile", updateFile));
        // Two seconds are enough here. This updater is asked init, connect and init, a different
        // order from MCUUpdate's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        DeviceController updater = flutter.app.updater;
        assertEquals(Arrays.asList("init", "connect", "init"), updater.asked);
        updater.report(MessageType.PRC_INITTIME, new DeviceInfo(map("softwareVersionCode", "1.0")));
        assertEquals(Arrays.asList("DeviceDetected", "UpdataSuccess"), flutter.names());
    }
}
