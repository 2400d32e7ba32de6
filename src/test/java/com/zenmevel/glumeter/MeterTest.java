/*
 * Robolectric tests of the measuring flow between the Flutter side and the controller the app
 * keeps in deviceController. Each test calls the app through FlutterSide, plays meter messages
 * with report, and checks two things: the steps recorded in the controller's asked list, and the
 * names and arguments of the events that reach INFO. initjar must come first, because the
 * controller is read from the app only after that call. SelfTest puts a SelfTestController in its
 * place.
 */
package com.zenmevel.glumeter;

import static com.zenmevel.glumeter.FlutterSide.map;
import static com.zenmevel.glumeter.FlutterSide.meter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.sdk.meter.core.ble.control.DeviceController;
import device.sdk.meter.core.ble.control.MessageType;
import device.sdk.meter.core.ble.control.SelfTestController;
import device.sdk.meter.core.ble.control.TestController;
import device.sdk.meter.core.ble.model.Device;
import device.sdk.meter.core.ble.model.DeviceInfo;
import device.sdk.meter.core.ble.model.RawData;
import device.sdk.meter.core.ble.model.SelfTestInfo;
import device.sdk.meter.core.ble.model.TestResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Scan, connect, measure, stop, disconnect, sync and self test: the meter played through the SDK stand-in, the Flutter UI
 * through the channel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterTest {
    /**
     * This order is the scan order, so item 0 picks first and item 1 picks second.
     */
    private final Device first = meter("00:11:22:33:44:01", "GluMeter-1");
    private final Device second = meter("00:11:22:33:44:02", "GluMeter-2");
    private FlutterSide flutter;

    @Before
    public void startApp() throws Exception {
        flutter = new FlutterSide();
    }

    /**
     * Leaves the app with one DeviceDetected event and a controller that has been asked init,
     * which is where most tests start.
     */
    private DeviceController scan() {
        flutter.call("initjar", null);
        DeviceController controller = flutter.app.deviceController;
        controller.report(MessageType.PRC_DEVICES, new ArrayList<Device>(Arrays.asList(first, second)));
        return controller;
    }

    /**
     * Builds a valid Strattest argument map. strattestWithBadArgumentsStartsNothing shows the
     * limits: fpg must be a double, userName must not be null, and checks needs at least twelve
     * entries.
     */
    static Map<String, Object> measurement(String userName, List<Object> checks) {
        return map("userId", "7", "userName", userName, "age", 40, "height", 170, "weight", 65, "diabetes", "no",
                "fpg", 5.6, "meal", "yes", "medication", "no", "mealtime", "2", "fingerMode", true, "checkGlu", 5.1,
                "checks", checks);
    }

    static List<Object> checks(int count) {
        // The copies of "1" are mutable, so a test can change one entry.
        return new ArrayList<Object>(Collections.nCopies(count, "1"));
    }

    @Test
    public void initjarScansAndNamesTheMetersFound() {
        flutter.call("initjar", null);
        DeviceController controller = flutter.app.deviceController;
        assertTrue(controller instanceof TestController);
        assertEquals(Arrays.asList("init"), controller.asked);

        controller.report(MessageType.FINDINGDEVICES, null);
        controller.report(MessageType.PRC_DEVICES, new ArrayList<Device>(Arrays.asList(first, second)));
        controller.report(MessageType.ERR_NDEV, null);
        // Each message gives one event, in order: FINDINGDEVICES becomes findDevice, PRC_DEVICES
        // becomes DeviceDetected, and ERR_NDEV keeps its own name.
        assertEquals(Arrays.asList("findDevice", "DeviceDetected", "ERR_NDEV"), flutter.names());
        assertEquals(Arrays.asList("GluMeter-1", "GluMeter-2"), flutter.last("DeviceDetected").get("Device"));
    }

    @Test
    public void connectdeviceConnectsTheChosenMeterAndPassesOnItsState() {
        DeviceController controller = scan();
        // item indexes the last reported list, so 1 connects second.
        flutter.call("connectdevice", map("item", 1));
        assertSame(second, controller.getDevice());

        controller.report(MessageType.CONNECTED, null);
        // The type in BindingSuccess is the one that FlutterSide.meter gives every device.
        assertEquals(map("Devicename", "GluMeter-2", "ghaDeviceType", "A03"), flutter.last("BindingSuccess"));
        controller.report(MessageType.PRC_INITTIME, new DeviceInfo(map("deviceId", "D1", "softwareVersionCode", "2.1",
                "batteryLevel", "80", "runType", "1")));
        Map<String, Object> info = flutter.last("DeviceInfo");
        // The map has nine entries although only four were sent, so keys the meter left out still
        // appear. deviceId becomes deviceID, and runType becomes run_type.
        assertEquals(9, info.size());
        assertEquals("D1", info.get("deviceID"));
        assertEquals("2.1", info.get("softwareVersionCode"));
        assertEquals("1", info.get("run_type"));
        controller.report(MessageType.PRC_FINISH, null);
        assertTrue(flutter.names().contains("未连接"));

        controller.report(MessageType.CONNECTERROR, null);
        assertTrue(flutter.names().contains("CONNECTERROR"));
        // Across the messages above, the controller was asked to stop and then to disconnect,
        // after the connect.
        assertEquals(Arrays.asList("init", "connect", "stop", "disconnect"), controller.asked);
    }

    @Test
    public void aConnectIsIgnoredWhileOneIsUnderWayOrItsItemIsOutOfRange() {
        DeviceController controller = scan();
        // Index 5 is out of range for two meters, so nothing is connected.
        flutter.call("connectdevice", map("item", 5));
        assertNull(controller.getDevice());

        // The list is reported again. Of the two back-to-back connects that follow, only the first
        // takes effect, because it is still under way.
        controller.report(MessageType.PRC_DEVICES, new ArrayList<Device>(Arrays.asList(first, second)));
        flutter.call("connectdevice", map("item", 0));
        flutter.call("connectdevice", map("item", 1));
        assertSame(first, controller.getDevice());

        controller.report(MessageType.CONNECTED, null);
        // Once CONNECTED arrives, a new connect goes through.
        flutter.call("connectdevice", map("item", 1));
        assertSame(second, controller.getDevice());
    }

    @Test
    public void strattestSetsTheParamsStartsTheTestAndPassesOnItsEvents() {
        DeviceController controller = scan();
        flutter.call("connectdevice", map("item", 0));
        List<Object> checks = checks(13);
        // Thirteen checks with entry 11 set to "0": the params keep only the first twelve, so the
        // expected array is twelve "1" values with [11] = "0".
        checks.set(11, "0");
        flutter.call("Strattest", measurement("Wang Fang", checks));
        assertEquals(Arrays.asList("init", "connect", "setParams", "start"), controller.asked);
        Map<String, Object> params = controller.getParams();
        // The app adds a date, passes age and fpg on as given, and turns checkGlu 5.1 into the
        // string "5.1".
        assertTrue(params.get("date") instanceof Date);
        assertEquals(40, params.get("age"));
        assertEquals(5.6, params.get("fpg"));
        assertEquals("5.1", params.get("checkGlu"));
        String[] expected = checks(12).toArray(new String[12]);
        expected[11] = "0";
        assertArrayEquals(expected, (String[]) params.get("checks"));
        // A non-empty picture file is among the params.
        assertTrue(((File) params.get("userNamePicture")).length() > 0);

        MessageType[] meter = {MessageType.ERR_FINGER, MessageType.ERR_FINGERIN, MessageType.PRC_DATA, MessageType.ERR,
                MessageType.ERR_HJER, MessageType.ERR_HJER_ETH, MessageType.ERR_FNGR, MessageType.ERR_SZER,
                MessageType.ERR_ERRO};
        for (MessageType type : meter) {
            controller.report(type, null);
        }
        controller.report(MessageType.PRC_PROCESS, "42");
        controller.report(MessageType.PRC_RESULT, new TestResult(map("glucose", "6.125", "soa2", "98", "bv", "1.5",
                "pulse", "72", "et", "25", "eh", "40", "measureTime", "2026-12-16 10:00")));
        // Each meter message maps in order to one event. ERR_FINGER becomes inputFinger,
        // ERR_FINGERIN becomes FingerInDevice and PRC_DATA becomes outputFinger. The six errors
        // get their own names, PRC_PROCESS becomes Testing and PRC_RESULT becomes testResult.
        assertEquals(Arrays.asList("DeviceDetected", "inputFinger", "FingerInDevice", "outputFinger", "测试失败",
                "环境温度不正常", "环境温度偏高", "未检测到手指", "手指温度不符", "手指已拔出", "Testing", "testResult"),
                flutter.names());
        // The progress string "42" arrives as the integer 42.
        assertEquals(map("content", 42), flutter.last("Testing"));
        // glucose "6.125" arrives rounded to two places as 6.13. The other readings arrive as
        // doubles and the time string as sent. checkGlu is null because the result carried none.
        assertEquals(map("TestValue", 6.13, "ValSoa2", 98.0, "ValBv", 1.5, "ValPulse", 72.0, "ValEt", 25.0, "ValEh", 40.0,
                "checkGlu", null, "measureTime", "2026-12-16 10:00"), flutter.last("testResult"));
    }

    @Test
    public void aProgressOrResultThatIsNotANumberIsDropped() {
        DeviceController controller = scan();
        // "42.5" is not a whole number and "high" is not a number, so neither gives an event.
        controller.report(MessageType.PRC_PROCESS, "42.5");
        controller.report(MessageType.PRC_RESULT, new TestResult(map("glucose", "high")));
        assertEquals(Arrays.asList("DeviceDetected"), flutter.names());
    }

    @Test
    public void strattestWithBadArgumentsStartsNothing() {
        DeviceController controller = scan();
        flutter.call("Strattest", measurement("Wang Fang", checks(11)));
        Map<String, Object> wholeFpg = measurement("Wang Fang", checks(12));
        wholeFpg.put("fpg", 6);
        flutter.call("Strattest", wholeFpg);
        flutter.call("Strattest", measurement(null, checks(12)));
        // Eleven checks, a whole-number fpg of 6 and a null userName are each refused before
        // setParams, so only init was asked.
        assertEquals(Arrays.asList("init"), controller.asked);
    }

    @Test
    public void stopStopsTheController() {
        DeviceController controller = scan();
        flutter.call("stop", null);
        assertEquals(Arrays.asList("init", "stop"), controller.asked);
    }

    @Test
    public void afterDisConnectTheMeterIsNotHeardUntilInitjarOrSyncdevice() {
        DeviceController controller = scan();
        flutter.call("disConnect", null);
        assertEquals(Arrays.asList("init", "disconnect"), controller.asked);
        // After disConnect, neither CONNECTED nor ERR_NDEV reaches Flutter.
        controller.report(MessageType.CONNECTED, null);
        controller.report(MessageType.ERR_NDEV, null);
        assertEquals(Arrays.asList("DeviceDetected"), flutter.names());

        // syncdevice makes the messages heard again, and so does initjar after a second
        // disConnect. The controller is read from the app again after initjar, as in scan.
        flutter.call("syncdevice", null);
        controller.report(MessageType.ERR_NDEV, null);
        flutter.call("disConnect", null);
        flutter.call("initjar", null);
        flutter.app.deviceController.report(MessageType.FINDINGDEVICES, null);
        assertEquals(Arrays.asList("DeviceDetected", "ERR_NDEV", "findDevice"), flutter.names());
    }

    @Test
    public void syncdevicePassesOnTheStoredReadings() {
        DeviceController controller = scan();
        flutter.call("syncdevice", null);
        assertEquals(Arrays.asList("init", "syncDevice"), controller.asked);
        controller.report(MessageType.PRC_INITDATASTART, null);
        controller.report(MessageType.PRC_INITDATARESULT, new RawData(map("deviceId", "D1", "userId", "7", "glu", "5.4",
                "originalData", "AB12".getBytes(), "ft", "33")));
        controller.report(MessageType.PRC_INITDATAFINISH, null);
        controller.report(MessageType.ERR_INITDATA, null);
        assertEquals(Arrays.asList("DeviceDetected", "startupdaterawdata", "PRCINITDATARESULT", "rawdataupdateFinish",
                "rawdataupdateFail"), flutter.names());
        Map<String, Object> reading = flutter.last("PRCINITDATARESULT");
        // The reading has seventeen entries. glu and ft come back as GLU and FT, and the
        // originalData bytes come back as the text "AB12".
        assertEquals(17, reading.size());
        assertEquals("5.4", reading.get("GLU"));
        assertEquals("AB12", reading.get("originalData"));
        assertEquals("33", reading.get("FT"));
    }

    @Test
    public void selfTestStartsAndPassesOnItsReadingsWithTheVersion() {
        flutter.call("SelfTest", null);
        DeviceController controller = flutter.app.deviceController;
        // SelfTest replaces deviceController with a SelfTestController, and startSelfTest then
        // asks it to start.
        assertTrue(controller instanceof SelfTestController);
        flutter.call("startSelfTest", null);
        assertEquals(Arrays.asList("init", "start"), controller.asked);

        controller.report(MessageType.PRC_INITTIME, new DeviceInfo(map("softwareVersionCode", "3.0")));
        controller.report(MessageType.PRC_TEST, new SelfTestInfo(map("deviceId", "D1", "tbwd", "36.5", "bys", "9")));
        Map<String, Object> readings = flutter.last("PRC_TEST");
        // The version from the earlier PRC_INITTIME is added to the PRC_TEST readings as
        // versionCode, in a 25-entry map.
        assertEquals(25, readings.size());
        assertEquals("36.5", readings.get("tbwd"));
        assertEquals("9", readings.get("bys"));
        assertEquals("3.0", readings.get("versionCode"));
    }
}
