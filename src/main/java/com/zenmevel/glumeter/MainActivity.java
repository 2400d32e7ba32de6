/*
 * Connects a FlutterActivity to a Bluetooth meter SDK that reports glucose readings and self-test
 * data and runs firmware updates. v first replaces both DeviceListener placeholders and then
 * installs request handlers on methodChannel and blueinfoChannel, so controllers built by later
 * requests capture the real listeners. Requests set shared fields such as scannedDevices,
 * selectedDevice, pendingUpdateParams, connecting and userDisconnect, and the listeners read these
 * as messages arrive. Testing uses 'initjar' to build the controller, then 'connectdevice' with an
 * index into the list from the last PRC_DEVICES message, then 'Strattest'. Each listener branch
 * that calls methodChannel.d does so inside a Runnable posted with runOnUiThread.
 */
package com.zenmevel.glumeter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import device.sdk.meter.core.ble.control.DeviceController;
import device.sdk.meter.core.ble.control.DeviceListener;
import device.sdk.meter.core.ble.control.DeviceMessage;
import device.sdk.meter.core.ble.control.MessageType;
import device.sdk.meter.core.ble.control.SelfTestController;
import device.sdk.meter.core.ble.control.TestController;
import device.sdk.meter.core.ble.control.UpdateController;
import device.sdk.meter.core.ble.model.Device;
import device.sdk.meter.core.ble.model.DeviceInfo;
import device.sdk.meter.core.ble.model.RawData;
import device.sdk.meter.core.ble.model.SelfTestInfo;
import device.sdk.meter.core.ble.model.TestResult;
import device.sdk.meter.core.ble.update.firmware.B03Updater;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import j.a.d.a.j_2;
import j.a.d.a.k_2;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FlutterActivity {
    /**
     * Replaced by a new B03Updater on every 'updateBluDeviceB03' request. The worker thread
     * started there reads this field a second and two seconds later, so it holds the updater from
     * the most recent such request.
     */
    B03Updater b03Updater;
    // ===================== 蓝牙相关 ==========================
    /**
     * 蓝牙管理类，用于检查是否有蓝牙模块，或者开启蓝牙
     */
    private BluetoothManager bluetoothManager = null;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Copied from the chosen Device by 'connectdevice' and read again only when CONNECTED arrives.
     * There it goes into the 'BindingSuccess' params as 'Devicename' and 'ghaDeviceType', so both
     * fields describe the latest connect request, not the device that actually answered.
     */
    String deviceName;
    String deviceType;

    // ========================== 变量 ==========================

    
    boolean bluetoothDisconnected;
    /**
     * Produced by PictureUtils.createNamePicture. 'generateimages' builds it from a fixed name.
     * 'Strattest' rebuilds it from the userName argument before each test and hands it to the
     * controller under 'userNamePicture', so a picture from 'generateimages' is replaced before it
     * is ever used by a test.
     */
    File userPictureFile;
    /**
     * Holds the devices from the most recent PRC_DEVICES message only, because that branch clears
     * the list before copying. 'connectdevice' indexes into it, so a stored index stays valid only
     * until the next scan result replaces the list.
     */
    ArrayList<Device> scannedDevices = new ArrayList<Device>();
    /**
     * Parameters for an MCU or picture update. 'MCUUpdate' and 'PicUpdate' replace the map, and
     * updateListener applies it on PRC_INITTIME. While it is empty, PRC_INITTIME starts nothing;
     * the field starts as an empty map, so it is never null.
     */
    Map<String, Object> pendingUpdateParams = new HashMap<String, Object>();
    /**
     * The Device picked by the last 'connectdevice' that got past connect. Every update path reads
     * it, to reconnect through UpdateController or to take a value from its BLE device. Until a
     * connect has succeeded it is null, and those update requests fail inside their catch blocks.
     */
    Device selectedDevice;
    /**
     * Both channels are null until v runs. methodChannel carries nearly every request and every
     * listener report. blueinfoChannel answers only the two Bluetooth queries and is the one
     * onActivityResult uses for 'Blueopen'.
     */
    k_2 methodChannel;
    k_2 blueinfoChannel;
    /**
     * Controller for the current test or self-test session. 'initjar' sets it to a TestController
     * and 'SelfTest' to a SelfTestController, both bound to connectionListener. 'StartUpdate' sets
     * it to null, after which test requests throw a NullPointerException that their own catch
     * blocks print, until one of those two requests builds a new controller.
     */
    DeviceController deviceController;
    /**
     * UpdateController for MCU and picture updates, built after a delay by 'MCUUpdate' or
     * 'PicUpdate'. 'initjar' sets it to null, and so does updateListener after PRC_FINISH, so each
     * update needs a fresh request to build a new one.
     */
    DeviceController updater;
    // 在v()中替换为实际的监听器
    DeviceListener connectionListener = new DeviceListener() {
        @Override
        public void onMessage(DeviceMessage message) {
        }
    };

    // 在v()中替换为实际的监听器
    DeviceListener updateListener = new DeviceListener() {
        @Override
        public void onMessage(DeviceMessage message) {
        }
    };

    /**
     * Shared argument for every methodChannel.d call that carries no data. Nothing in this class
     * ever puts entries into it; since many calls reuse the same map instance, it has to stay
     * empty or those calls would carry stray entries.
     */
    Map<String, Object> emptyParams = new HashMap<String, Object>();
    /**
     * Read only by 'connectdevice'. On CONNECTED it is cleared inside the posted Runnable, not on
     * the listener thread, so a connect request handled before that Runnable runs is still
     * refused.
     */
    boolean connecting = false;
    /**
     * Built lazily by ensureLocationListener for 'getLocalinfo' and set back to null after each
     * lookup, so every lookup registers a new listener and removes it again before returning.
     */
    LocationListener locationListener = null;
    /**
     * Once 'disConnect' sets this, connectionListener drops every message, whatever its type. Only
     * 'initjar' and 'syncdevice' clear it again, so a test started without one of them first would
     * get no reports.
     */
    boolean userDisconnect = false;




    // ========================== 工具 =========================

    /**
     * 蓝牙是否开启
     */
    private boolean isBluetoothEnabled() {
        // Needs bluetoothAdapter from initBluetoothAdapter. Every caller runs initBluetoothAdapter
        // just before this and only gets here when that returned true, which is what keeps the
        // adapter non-null at this point.
        if (bluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 判断手机GPS或网络定位是否已经开启
     */
    public static final boolean isLocationEnabled(Context context) {
        // Returns true when either the GPS or the network provider is enabled. A phone with only
        // network location on still counts as enabled, and 'getLocalinfo' would then pick the
        // network provider.
        LocationManager locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER);
        if (gpsProvider || networkProvider) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求系统打开蓝牙
     */
    private void requestEnableBluetooth() {
        // ACTION_REQUEST_ENABLE shows the system prompt and returns at once. The user's answer
        // only arrives later in onActivityResult, under request code 1, which openLocationSettings
        // also uses.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 1);
    }

    //实例化定位刷新监听器
    private void ensureLocationListener() {
        // Builds the listener once and then reuses it. Every callback is empty. 'getLocalinfo'
        // takes the position from getLastKnownLocation and keeps this listener registered only for
        // the length of that one lookup.
        if (this.locationListener == null) {
            this.locationListener = new LocationListener() {
                //位置发生改变后调用
                public void onLocationChanged(Location location) {
                }

                //provider 被用户关闭后调用
                public void onProviderDisabled(String provider) {
                }

                //provider 被用户开启后调用
                public void onProviderEnabled(String provider) {
                }

                // provider 状态变化时调用
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };
        }
    }

    /**
     * 初始化蓝牙管理器和蓝牙适配器
     */
    private boolean initBluetoothAdapter() {
        // 获取蓝牙管理器,安卓4.3后才有
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The manager and the adapter are fetched again on every call. On levels below
            // JELLY_BEAN_MR2 both checks are skipped and bluetoothAdapter keeps its previous
            // value, so the method returns false there only while the field has never been set.
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        }

        // 获取蓝牙适配器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (bluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    //打开定位
    public boolean openLocationSettings() {
        // Launches the location settings screen and then reads the setting straight away, before
        // the user can act. The returned value therefore reflects the state at call time, not any
        // change made on that screen.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 1);
        boolean isOpen = false;// 默认未打开，false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // From KITKAT on, any LOCATION_MODE other than LOCATION_MODE_OFF counts as open. A
                // missing setting is printed and leaves isOpen false.
                int mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                isOpen = mode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // On older levels the allowed-providers setting is read as a string. A null or empty
            // value counts as closed and any other value as open.
            String providers = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isOpen = !TextUtils.isEmpty(providers);
        }
        return isOpen;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, and both the Bluetooth prompt and the location settings
        // screen use code 1. So an OK result from either one passes
        // "Blueopen" to blueinfoChannel.d.
        if(resultCode == RESULT_OK){
            // Only RESULT_OK is forwarded. Any failure in the channel call is swallowed by the
            // empty catch, and then no 'Blueopen' is sent at all.
            Log.e("测试：","RESULT_OK");
            try {
                blueinfoChannel.d(
                        "Blueopen",
                        emptyParams,
                        new k_2.d_2() {
                            @Override
                            public void success(Object result) {

                            }

                            @Override
                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                            }

                            @Override
                            public void notImplemented() {

                            }
                        });
            }catch (Exception e){}
        }else{
            // Cancelled or other results are only logged. Nothing is passed to either channel in
            // that case.
            Log.e("测试：","resultCode" + resultCode);
        }
    }

    // ========================== 方法 =========================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On levels above GINGERBREAD the thread policy of the thread running onCreate is replaced
        // with one that permits every operation. Blocking work on that thread, such as the
        // Geocoder lookup in 'getLocalinfo', is then not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }


    @Override
    public void v(final FlutterEngine flutterEngine) {
      // The generated plugins are registered on this engine first, before the two listeners are
      // replaced and before either channel gets its handler.
      GeneratedPluginRegistrant.registerWith(flutterEngine);
    	
     
// Dispatches each DeviceMessage by comparing its type branch by branch. Most branches turn it into
// one methodChannel.d call, with either a params map or the shared emptyParams. Payload casts and
// number parsing happen before anything is posted, so a bad payload throws into the outer catch,
// gets printed, and that message is dropped.
this.connectionListener = new DeviceListener() {
    @Override
    public void onMessage(DeviceMessage message) {
        try {
            // getData may be null, so the log falls back to 'n/a' instead of calling toString on
            // it.
            Log.d("测试：","接收的事件 => " + message.getType().getCode() + " : " + (message.getData() == null ? "n/a" : message.getData().toString()));

            // Checked before any type is looked at, so after 'disConnect' even CONNECTED and
            // result messages are ignored, until 'initjar' or 'syncdevice' clears the flag.
            if (userDisconnect) {
                Log.e("测试：", "已请求断开，不接受消息");
                return;
            }
            if (message.getType() == MessageType.CONNECTED) {
                Log.e("测试：", "已连接");
                // deviceName and deviceType were stored by 'connectdevice'. They are copied into
                // params here on the listener thread, before posting, so the Runnable sends the
                // values as they were when CONNECTED arrived.
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("Devicename", deviceName);
                params.put("ghaDeviceType", deviceType);
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            methodChannel.d(
                                    "BindingSuccess",
                                    params,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                        } catch (Exception e) {
                        }
                        // Cleared after methodChannel.d has been attempted, whether or not it
                        // threw, because it sits outside that try. This re-enables 'connectdevice'
                        // once the device has reported CONNECTED.
                        connecting = false;
                    }
                });
            } else if (message.getType() == MessageType.CONNECTTING) {
                Log.e("测试：", "正在连接");
            } else if (message.getType() == MessageType.PRC_INITTIME) {
                Log.e("测试：", "同步时间完成");
                // PRC_INITTIME carries a DeviceInfo. Each getter is copied under a fixed key such
                // as 'deviceID' or 'batteryLevel', and these key names are what the receiver of
                // 'DeviceInfo' sees, so renaming one changes that data for the receiver.
                DeviceInfo deviceInfo = (DeviceInfo) message.getData();
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("deviceID", deviceInfo.getDeviceId());
                params.put("hardwareVersionCode", deviceInfo.getHardwareVersionCode());
                params.put("softwareVersionCode", deviceInfo.getSoftwareVersionCode());
                params.put("batteryLevel", deviceInfo.getBatteryLevel());
                params.put("bluetooth_hardwareVersionCode", deviceInfo.getBluetoothHardwareVersionCode());
                params.put("bluetooth_softwareVersionCode", deviceInfo.getBluetoothSoftwareVersionCode());
                params.put("picture_hardwareVersionCode", deviceInfo.getPictureHardwareVersionCode());
                params.put("picture_softwareVersionCode", deviceInfo.getPictureSoftwareVersionCode());
                params.put("run_type", deviceInfo.getRunType());
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            methodChannel.d(
                                    "DeviceInfo",
                                    params,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (message.getType() == MessageType.PRC_FINISH) {
                // PRC_FINISH is forwarded with the method name '未连接' and no data taken from the
                // message.
                Log.e("测试：", "未连接");
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            methodChannel.d(
                                    "未连接",
                                    emptyParams,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (message.getType() == MessageType.CONNECTERROR) {
                // After reporting CONNECTERROR, the controller is stopped and then disconnected on
                // the UI thread. Both steps share the try block of methodChannel.d, so they are
                // skipped if that call throws.
                Log.e("测试：", "CONNECTERROR");
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            methodChannel.d(
                                    "CONNECTERROR",
                                    emptyParams,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                            deviceController.stop();
                            deviceController.disconnect();
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (message.getType() == MessageType.PRC_DEVICES) {
                Log.e("测试：", "搜索到设备");
                // A scan result ends any pending connect. connecting is reset here so that a
                // device can be picked from the fresh list.
                connecting = false;
                // Clearing before the copy makes the list mirror only this scan. A null payload
                // leaves it empty, and 'DeviceDetected' then carries an empty list.
                scannedDevices.clear();
                if (message.getData() != null) {
                    scannedDevices.addAll((ArrayList<Device>) message.getData());
                }
                final List<String> deviceNames = new ArrayList<String>();
                for (int i = 0; i < scannedDevices.size(); i++) {
                    // Names are built in the same order as scannedDevices, and that is what lets
                    // 'connectdevice' map a list position back to a Device. For example, with
                    // names [A, B], item 1 selects the Device whose name is B.
                    deviceNames.add(scannedDevices.get(i).getBleDevice().c().toString());
                }
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("Device", deviceNames);
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            methodChannel.d(
                                    "DeviceDetected",
                                    params,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (message.getType() == MessageType.PRC_RESULT) {
                // The glucose string is parsed and rounded to two decimals with HALF_UP. The
                // BigDecimal is built from the parsed double, so rounding works on its binary
                // value: '6.125' is exact in binary and becomes 6.13.
                TestResult testData = (TestResult) message.getData();
                String gluString = testData.getGlucose();
                double gluValue = Double.parseDouble(gluString);
                double scale2 = new BigDecimal(gluValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                Log.e("测试：", testData.toString());
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("TestValue", scale2);
                // The remaining readings are sent as doubles with no rounding. A null or
                // non-numeric string throws here, the outer catch prints it, and no 'testResult'
                // is sent for that message.
                params.put("ValSoa2", Double.parseDouble(testData.getSoa2()));
                params.put("ValBv", Double.parseDouble(testData.getBv()));
                params.put("ValPulse", Double.parseDouble(testData.getPulse()));
                params.put("ValEt", Double.parseDouble(testData.getEt()));
                params.put("ValEh", Double.parseDouble(testData.getEh()));
                // checkGlu is optional. When TestResult has none, the key is still present with a
                // null value instead of being parsed.
                if (testData.getCheckGlu() != null) {
                    params.put("checkGlu", Double.parseDouble(testData.getCheckGlu()));
                } else {
                    params.put("checkGlu", null);
                }
                // measureTime goes through as whatever type TestResult returns, without being
                // parsed or formatted.
                params.put("measureTime", testData.getMeasureTime());
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            methodChannel.d(
                                    "testResult",
                                    params,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (message.getType() == MessageType.ERR) {
                // ERR is reported as '测试失败', and no details from the message are sent with it.
                Log.e("测试：", "测试失败");
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            methodChannel.d(
                                    "测试失败",
                                    emptyParams,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (message.getType() == MessageType.PRC_TEST) {
                Log.d("本机自检", "本机自检返回的数据");
                // Self-test payload. Its keys mirror the SelfTestInfo getters one for one, plus
                // the version code taken from the current controller.
                SelfTestInfo info = (SelfTestInfo) message.getData();
                final Map<String, Object> params = new HashMap<String, Object>();
                try {
                    params.put("deviceID", info.getDeviceId());
                    params.put("testType", info.getTestType());
                    params.put("tbwd", info.getTbwd());
                    params.put("hjwd", info.getHjwd());
                    params.put("ydwd", info.getYdwd());
                    params.put("jdwd", info.getJdwd());
                    params.put("hjwd2", info.getHjwd2());
                    params.put("hjsd", info.getHjsd());
                    params.put("ray660", info.getRay660());
                    params.put("ray730", info.getRay730());
                    params.put("ray805", info.getRay805());
                    params.put("ray940", info.getRay940());
                    params.put("ftmad", info.getFtmad());
                    params.put("k", info.getK());
                    params.put("tem", info.getTem());
                    params.put("jmxpzts", info.getJmxpzts());
                    params.put("jmxpcxs", info.getJmxpcxs());
                    params.put("flashxpzts", info.getFlashxpzts());
                    params.put("flashbbs", info.getFlashbbs());
                    params.put("bluetoothbbs", info.getBluetoothbbs());
                    params.put("MCUbbs", info.getMcubbs());
                    params.put("bloodsugerbbs", info.getBloodsugerbbs());
                    params.put("bloodsugermacs", info.getBloodsugermacs());
                    params.put("bys", info.getBys());
                    // deviceController is expected to be the SelfTestController built by
                    // 'SelfTest'. If it is null, the exception is printed by the catch below and
                    // nothing is sent.
                    params.put("versionCode", deviceController.getVersionCode());
                    // This catch only covers building params and posting the Runnable. The
                    // methodChannel.d call runs later on the UI thread, outside this try.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            methodChannel.d(
                                    "PRC_TEST",
                                    params,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                        }
                    });
                } catch (Exception e) {
                    System.out.println("异常" + e);
                }
            } else if (message.getType() == MessageType.ERR_NDEV) {
                // ERR_NDEV is forwarded under its own name 'ERR_NDEV', with the shared empty map.
                Log.e("测试：", "没有搜索到设备");
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            methodChannel.d(
                                    "ERR_NDEV",
                                    emptyParams,
                                    new k_2.d_2() {
                                        @Override
                                        public void success(Object result) {

                                        }

                                        @Override
                                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                                        }

                                        @Override
                                        public void notImplemented() {

                                        }
                                    });
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // A second chain handles the remaining types. PRC_INIT, PRC_READY, ERR_USER and
                // PRC_BEGIN are only logged and reach no channel.
                if (message.getType() == MessageType.PRC_INIT) {
                    Log.e("测试：", "初始化进程");
                } else if (message.getType() == MessageType.PRC_READY) {
                    Log.e("测试：", "设备准备完成");
                } else if (message.getType() == MessageType.ERR_USER) {
                    Log.e("测试：", "设备没有该用户信息");
                } else if (message.getType() == MessageType.ERR_FINGER) {
                    // ERR_FINGER is forwarded as 'inputFinger' with no data from the message.
                    Log.e("测试：", "环境温湿度正常或者等于10秒了,可以插入手指");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "inputFinger",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.ERR_HJER) {
                    // ERR_HJER is forwarded as '环境温度不正常' with no data.
                    Log.e("测试：", "环境温度不正常");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "环境温度不正常",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.ERR_FINGERIN) {
                    // ERR_FINGERIN is forwarded as 'FingerInDevice' with no data.
                    Log.e("测试：", "手指已经放入");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "FingerInDevice",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.PRC_BEGIN) {
                    Log.e("测试：", "测量开始了");
                } else if (message.getType() == MessageType.ERR_FNGR) {
                    // ERR_FNGR is forwarded as '未检测到手指' with no data.
                    Log.e("测试：", "未检测到手指");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "未检测到手指",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.ERR_SZER) {
                    // ERR_SZER is forwarded as '手指温度不符' with no data.
                    Log.e("测试：", "手指温度不符");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "手指温度不符",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.PRC_DATA) {
                    // PRC_DATA is forwarded as 'outputFinger'. Its data appears only in this log
                    // line and is not sent.
                    Log.e("测试：", "测试完成" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "outputFinger",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.ERR_ERRO) {
                    // ERR_ERRO is forwarded as '手指已拔出' with no data.
                    Log.e("测试：", "手指已拔出");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "手指已拔出",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.PRC_PROCESS) {
                    Log.e("测试：", "测试中 》》" + message.getData());
                    // The data is turned into an Integer through its string form. For data 42 the
                    // params become {content: 42}. A null payload or a string such as '42.5'
                    // throws, and the outer catch drops the message.
                    final Map<String, Object> params = new HashMap<String, Object>();
                    params.put("content", Integer.valueOf(message.getData().toString()));
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "Testing",
                                        params,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.FINDINGDEVICES) {
                    // FINDINGDEVICES is forwarded as 'findDevice'. Its data is only logged.
                    Log.e("测试：", "正在搜索设备" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "findDevice",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.ERR_NDEV) {
                    Log.e("测试：", "设备不存在" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "Bindingfailed",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {
                                                Log.e("测试：", "errorCode");
                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.PRC_FINISH) {
                    Log.e("测试：", "测量结束，数据传输完成蓝牙断开" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "Finish",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.PRC_INITDATAFINISH) {
                    // Raw-data messages map to four names: PRC_INITDATASTART to
                    // 'startupdaterawdata', PRC_INITDATARESULT to 'PRCINITDATARESULT',
                    // PRC_INITDATAFINISH to 'rawdataupdateFinish', and ERR_INITDATA to
                    // 'rawdataupdateFail'.
                    Log.e("测试：", "原始数据上传完成" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "rawdataupdateFinish",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.PRC_INITDATARESULT) {
                    Log.e("测试：", "接收到一个原始数据" + message.getData());
                    // Each RawData record becomes one 'PRCINITDATARESULT' call. Its fields are
                    // copied under upper- and mixed-case keys such as 'GLU' and 'MealTime'.
                    RawData data = (RawData) message.getData();
                    final Map<String, Object> params = new HashMap<String, Object>();
                    params.put("deviceID", data.getDeviceId());
                    params.put("userID", data.getUserId());
                    params.put("GLU", data.getGlu());
                    params.put("SOA", data.getSoa());
                    params.put("PSE", data.getPse());
                    params.put("date", data.getDate());
                    params.put("time", data.getTime());
                    params.put("fileName", data.getFileName());
                    params.put("ET", data.getEt());
                    params.put("EH", data.getEh());
                    params.put("MealTime", data.getMealTime());
                    params.put("TestType", data.getTestType());
                    // The raw bytes or characters from getOriginalData are wrapped in a new
                    // String, so the receiver gets text instead of an array.
                    params.put("originalData", new String(data.getOriginalData()));
                    params.put("CheckGlu", data.getCheckGlu());
                    params.put("SPD", data.getSpd());
                    // FT and FH sit in their own try. If reading them fails, the record is still
                    // sent, just without those two keys.
                    try {
                        params.put("FT", data.getFt());
                        params.put("FH", data.getFh());
                    } catch (Exception e) {
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "PRCINITDATARESULT",
                                        params,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.PRC_INITDATASTART) {
                    Log.e("测试：", "开始上传原始数据" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "startupdaterawdata",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.ERR_HJER_ETH) {
                    Log.e("测试：", "环境温度过高" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "环境温度偏高",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.ERR_INITDATA) {
                    Log.e("测试：", "接收原始数据失败" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                methodChannel.d(
                                        "rawdataupdateFail",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (message.getType() == MessageType.PRC_INITDATANO) {
                    // PRC_INITDATANO only posts an empty Runnable, so no call is made on either
                    // channel for it.
                    Log.e("测试：", "没有需要上传的原始数据" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure before a Runnable is posted ends up here, such as a bad cast or parse or
            // a null payload. The message is printed and dropped.
            System.out.print(e);
        }
    }
};


        // Receives messages from every update path: the UpdateController built by 'MCUUpdate' and
        // 'PicUpdate', the updater of 'updateBluDevice' and the B03Updater. Unlike
        // connectionListener it has no outer try, so an exception outside its inner try blocks
        // goes back to whoever called onMessage.
        this.updateListener = new DeviceListener() {
            @Override
            public void onMessage(DeviceMessage message) {
                message.getType().getCode();
                System.out.println(message.getType());
                // PRC_BLUETOOTH_UPDATE_START is only logged. The posted Runnable is empty.
                if (message.getType() == MessageType.PRC_BLUETOOTH_UPDATE_START) {
                    Log.e("测试：","开始升级");

                    runOnUiThread(new Runnable() {
                        public void run() {
                        }});

                }else if(message.getType() == MessageType.PRC_BLUETOOTH_UPDATE_PRO){
                    Log.e("测试：","升级进度");
                    // The payload is cast and three of its values are logged. The posted Runnable
                    // is empty, so progress never reaches methodChannel.
                    cn.com.heaton.blelibrary.packaging.update.bluetooth.b data = (cn.com.heaton.blelibrary.packaging.update.bluetooth.b)message.getData();

                    Log.e("测试：","升级进度 = " + data.b() + "\n" + "speed = " + data.c()
                            + "avgSpeed = " + data.a());
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }});

                }else if(message.getType() == MessageType.PRC_BLUETOOTH_UPDATE_FAIL){
                    // PRC_BLUETOOTH_UPDATE_FAIL and PRC_BLUETOOTH_UPDATE_ERROR both map to
                    // 'UpdataError', so the receiver cannot tell them apart by name.
                    Log.e("测试：","升级失败");
                    runOnUiThread(new Runnable() {
                        public void run() {

                            try {
                                methodChannel.d(
                                        "UpdataError",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            }catch (Exception e){}
                        }});

                }else if(message.getType() == MessageType.PRC_BLUETOOTH_UPDATE_FINISH){
                    // The same name 'UpdataSuccess' is also sent for PRC_FINISH below. The
                    // receiver cannot tell a Bluetooth update from an MCU or picture update by
                    // this name alone.
                    Log.e("测试：","蓝牙升级完成");
                    runOnUiThread(new Runnable() {
                        public void run() {

                            try {
                                methodChannel.d(
                                        "UpdataSuccess",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            }catch (Exception e){}
                        }});

                }else if(message.getType() == MessageType.PRC_BLUETOOTH_UPDATE_ERROR){
                    Log.e("测试：","升级错误" + message.getData());
                    runOnUiThread(new Runnable() {
                        public void run() {

                            try {
                                methodChannel.d(
                                        "UpdataError",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                            }catch (Exception e){}
                        }});

                }else if(message.getType() == MessageType.DISCONNECTED){
                    bluetoothDisconnected = true;

                }else if(message.getType() == MessageType.PRC_FINISH){
                    // PRC_FINISH ends an MCU or picture update. After 'UpdataSuccess', the updater
                    // is disconnected and set to null on the UI thread, so the next update has to
                    // build a new UpdateController. If methodChannel.d throws, the flag reset and
                    // the disconnect are skipped.
                    Log.e("测试：","MCU/图片升级成功");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                Log.e("测试：","触发下一步");
                                methodChannel.d(
                                        "UpdataSuccess",
                                        emptyParams,
                                        new k_2.d_2() {
                                            @Override
                                            public void success(Object result) {

                                            }

                                            @Override
                                            public void error(String errorCode, String errorMessage, Object errorDetails) {

                                            }

                                            @Override
                                            public void notImplemented() {

                                            }
                                        });
                                bluetoothDisconnected = false;
                                updater.disconnect();
                                updater =null;
                            }catch (Exception e){}
                        }});

                }



                if(message.getType() == MessageType.CONNECTED){
                    Log.e("测试：","已连接");
                }

                // This runs on the listener's thread, not through runOnUiThread, so the update
                // starts as soon as the message arrives. If updater is null at that moment, the
                // NullPointerException is logged and printed, and nothing starts.
                if (message.getType() == MessageType.PRC_INITTIME) {
                    try
                    {
                        // 时间同步完成后，用保存的升级参数开始升级
                        if (pendingUpdateParams.size()>0) {
                            // setParams has to come before start so that the controller starts
                            // with the stored file and authorization code. pendingUpdateParams is
                            // not cleared afterwards, so a later PRC_INITTIME on this listener
                            // would apply the same parameters again.
                            updater.setParams(pendingUpdateParams);
                            updater.start();
                        }
                    } catch (Exception e) {
                        Log.e("测试：","isfirst" + e);
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }});

                }
            }
        };

        // The handler compares call.a with each request string in turn, and unmatched strings get
        // notImplemented. Only the Bluetooth, location, 'newbluetooth' and 'getLocalinfo' branches
        // answer through result.
        methodChannel = new k_2(flutterEngine.h(), "demo.gawkat.com/info");
        methodChannel.e(
                new k_2.c() {
                    @Override
                    public void onMethodCall(j_2 call, k_2.d_2 result) {
                        // Starts a fresh test session. Both flags are reset so that connects are
                        // accepted and messages are delivered, then updater is cleared before the
                        // new TestController bound to connectionListener is initialised.
                        if (call.a.equals("initjar")) {
                            try{
                                connecting = false;
                                userDisconnect = false;
                            }catch (Exception e){}

                            deviceController = new TestController(connectionListener,MainActivity.this);
                            updater = null;
                            deviceController.init(true);

                        }else if(call.a.equals("generateimages"))
                        {
                            try {
                                // Builds a picture from a fixed name. A failure is only logged and
                                // leaves userPictureFile unchanged.
                                userPictureFile = PictureUtils.createNamePicture(MainActivity.this,"拉拉");
                                Log.e("测试：","生成图片完成");
                            }catch (Exception e){
                                Log.e("测试：","生成图片" + e);
                            }
                        }
                        else if(call.a.equals("syncdevice")) {
                            try {
                                // Message delivery is turned back on before syncDevice runs, so
                                // messages that syncDevice triggers are not dropped by the
                                // userDisconnect check in connectionListener.
                                userDisconnect = false;
                                deviceController.syncDevice();
                            }catch (Exception e){
                                System.out.println(e);
                            }

                        }
                        else if(call.a.equals("connectdevice")) {
                            Log.d("Testing","开始连接设备");
                            // Guard against a second connect request. connecting stays true from
                            // here until CONNECTED, PRC_DEVICES or 'initjar' clears it, or the
                            // request fails below.
                            if(connecting) return;
                            connecting = true;
                            try{
                                // The 'item' value is an index into scannedDevices. Its order
                                // matches the name list sent with DeviceDetected. It must be an
                                // Integer and in range. Otherwise the catch below logs the error,
                                // no connection is attempted and a new request is taken.
                                deviceController.connect(scannedDevices.get((Integer) call.a("item")));
                                // These fields are written only after connect has returned. The
                                // CONNECTED branch later reads deviceName and deviceType, and the
                                // update requests read selectedDevice.
                                deviceName = scannedDevices.get((Integer) call.a("item")).getBleDevice().c().toString();
                                deviceType = scannedDevices.get((Integer) call.a("item")).getDeviceType().toString();
                                selectedDevice = scannedDevices.get((Integer) call.a("item"));
                            }catch (Exception e){
                                System.out.println(e);
                                connecting = false;
                            }
                        }


                        else if(call.a.equals("stop")) {
                            try {
                                // Stops whatever controller is current. A null controller, for
                                // example after 'StartUpdate', throws, and the exception is
                                // printed.
                                deviceController.stop();
                            }catch (Exception e){
                                System.out.println(e);
                            }

                        }
                        else if(call.a.equals("disConnect")) {
                            try {
                                // The flag is set before disconnect, so any message the disconnect
                                // itself produces is already ignored by connectionListener.
                                userDisconnect = true;
                                deviceController.disconnect();
                            }catch (Exception e){
                                System.out.println(e);
                            }
                        }
                        else if(call.a.equals("Strattest")) {
                            try {
                                // Builds the controller's parameters from the request arguments.
                                // The casts are strict: age, height and weight must be Integer,
                                // fpg Double and fingerMode Boolean. If one of these, checkGlu or
                                // checks is missing or has another type, the outer catch prints
                                // the error and the test is not started.
                                Map<String, Object> param = call.b();
                                Map<String, Object> params = new HashMap<String, Object>();
                                // A name picture is made from userName for every test, and a
                                // failure here also prevents the test from starting.
                                userPictureFile = PictureUtils.createNamePicture(MainActivity.this, (String)param.get("userName"));

                                params.put("userId", (String)param.get("userId"));
                                params.put("userName", (String)param.get("userName"));
                                // date is the phone's current time when the request is handled,
                                // not a value from the arguments.
                                params.put("date", new Date());
                                params.put("age", (int)param.get("age"));
                                params.put("height", (int)param.get("height"));
                                params.put("weight", (int)param.get("weight"));
                                params.put("diabetes", (String)param.get("diabetes"));
                                params.put("fpg", (double)param.get("fpg"));
                                params.put("meal", (String)param.get("meal"));
                                params.put("medication", (String)param.get("medication"));
                                params.put("mealtime", (String)param.get("mealtime"));

                                params.put("fingerMode", ((Boolean)param.get("fingerMode")).booleanValue());
                                // checkGlu is stored as the string form of whatever arrives; for
                                // example, 5.2 becomes "5.2".
                                params.put("checkGlu", param.get("checkGlu").toString());
                                // checks must be an ArrayList with at least 12 String entries.
                                // Exactly the first 12 are copied and extra ones are ignored; a
                                // shorter list throws IndexOutOfBoundsException and the test is
                                // not started.
                                String[] array = new String[12];
                                ArrayList<Object> list = (ArrayList<Object>)param.get("checks");
                                for (int i = 0; i < 12; i++) {
                                    array[i] = (String) list.get(i);
                                }
                                params.put("checks", array);

                                // 用户照片
                                params.put("userNamePicture", userPictureFile);


                                try {
                                    // A failure in setParams is only logged. start still runs
                                    // after it.
                                    deviceController.setParams(params);
                                    Log.e("测试：","fingerMode" + param.get("fingerMode"));
                                    Log.e("测试：","userName" + param.get("userName"));
                                } catch (Exception e) {
                                    Log.e("测试：","isfirst" + e);
                                    e.printStackTrace();
                                }
                                deviceController.start();
                            }catch (Exception e){
                                System.out.println(e);
                            }
                        }
                        else if(call.a.equals("newUpdate")) {

                            try {
                                Map<String, Object> args = call.b();
                                Map<String, Object> params = new HashMap<String, Object>();

                            }catch (Exception e){
                                System.out.println("出现了错误"+e);
                            }
                        }


                        else if(call.a.equals("updateBluDevice")) {
                            System.out.println("收到消息");

                            try
                            {
                                // updateType must be an Integer and updateFile a String path; a
                                // null path makes new File throw. selectedDevice must be set by an
                                // earlier 'connectdevice', otherwise the NullPointerException is
                                // printed and nothing is scheduled.
                                Map<String, Object> args = call.b();
                                Map<String, Object> params = new HashMap<String, Object>();
                                int updateType = (int)args.get("updateType");
                                String authorizationCode = (String)args.get("authorizationCode");
                                params.put("updateType", updateType);
                                params.put("authorizationCode", authorizationCode);
                                String updateFile = (String)args.get("updateFile");
                                params.put("updateFile", new File(updateFile));
                                System.out.println("使用的文件" + args.get("updateFile"));

                                // bluUpdater is final so that the TimerTask below can still reach
                                // it after this handler has returned.
                                final cn.com.heaton.blelibrary.packaging.update.bluetooth.a bluUpdater = new cn.com.heaton.blelibrary.packaging.update.bluetooth.a(MainActivity.this);
                                bluUpdater.d(true);
                                bluUpdater.e(selectedDevice.getBleDevice().a());
                                bluUpdater.f(new File(updateFile));
                                bluUpdater.g(updateListener);
                                final Timer timer = new Timer();
                                // The last bluUpdater call runs 1000 ms later on the Timer's own
                                // background thread, after this handler has returned. The Timer
                                // is cancelled then, so that thread ends after the call.
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        bluUpdater.h();
                                    }
                                }, 1000);
                            }catch (Exception e){
                                System.out.println("出现了错误"+e);
                            }
                        }


              
				 else if (call.a.equals("updateBluDeviceB03")) {
						System.out.println("B03蓝牙升级");

						try {
							Map<String, Object> args = call.b();
							Map<String, Object> params = new HashMap<String, Object>();
							// Reads the same arguments, with the same type rules, as
							// 'updateBluDevice'. A wrong type or a missing path throws before any
							// B03Updater is built.
							int updateType = (int) args.get("updateType");
							String authorizationCode = (String) args.get("authorizationCode");
							params.put("updateType", updateType);
							params.put("authorizationCode", authorizationCode);
							String updateFile = (String) args.get("updateFile");
							params.put("updateFile", new File(updateFile));
							System.out.println("使用的文件" + args.get("updateFile"));

							// Each request replaces b03Updater. init(true) runs on the handler's
							// own thread, and the remaining steps continue on the worker thread
							// below.
							b03Updater = new B03Updater(updateListener, MainActivity.this);

							b03Updater.init(true);
                            // The two one-second pauses space out init, setAddress and update on
                            // a thread of their own, so this handler returns at once.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                            Thread.sleep(1000);
                            // selectedDevice is read on the worker thread one second after the
                            // request, so it must still hold the device from the last
                            // 'connectdevice' at that moment.
                            b03Updater.setAddress(selectedDevice.getBleDevice().a());


                            try
                            {
                                Thread.sleep(1000);
                            }catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }

                            // updateFile is never reassigned, which lets the Runnable capture it
                            // as an effectively final local.
                            b03Updater.update(new File(updateFile));
                                    } catch (Exception e) {
                                        System.out.println("出现了错误" + e);
                                    }
                                }
                            }).start();
						} catch (Exception e) {
							System.out.println("出现了错误" + e);
						}
					}



                        else if(call.a.equals("StartUpdate")) {
                            // Releases the test connection before an update. After this, test
                            // requests fail with NullPointerException until 'initjar' or
                            // 'SelfTest' builds a new controller.
                            deviceController.disconnect();
                            deviceController = null;
                        }
                        else if(call.a.equals("MCUUpdate")) {
                            try {
                                Map<String, Object> args = call.b();
                                // A fresh map replaces the old one, so values from an earlier
                                // update never mix in. MD5 is stored only for this update type. If
                                // reading the arguments throws partway, the map keeps the entries
                                // added so far and the delayed connect below still runs.
                                pendingUpdateParams = new HashMap<String,Object>() ;
                                int updateType = (int) args.get("updateType");
                                String authorizationCode = (String) args.get("authorizationCode");
                                pendingUpdateParams.put("updateType", updateType);
                                pendingUpdateParams.put("authorizationCode", authorizationCode);
                                String updateFile = (String) args.get("updateFile");
                                pendingUpdateParams.put("updateFile", new File(updateFile));
                                pendingUpdateParams.put("MD5", (String) args.get("MD5"));
                            } catch (Exception e) {
                                System.out.println("出现了错误" + e);
                            }
                            // The Handler posts to the Looper of the thread handling this request.
                            // 2500 ms later the Runnable builds the UpdateController, connects it
                            // to selectedDevice and calls init(true). The update itself begins in
                            // updateListener's PRC_INITTIME branch.
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    //需要延迟执行的代码
                                    updater = new UpdateController(updateListener, MainActivity.this);
                                    updater.connect(selectedDevice);
                                    updater.init(true);
                                    System.out.println("MCU升级");
                                }
                            };
                            handler.postDelayed(runnable,2500);
                        }
                        else if(call.a.equals("PicUpdate")) {
                            System.out.println("开始图片升级");
                            // The whole job runs 2000 ms later, including reading the arguments,
                            // so call is captured by the Runnable. Unlike 'MCUUpdate', init(true)
                            // is called both before and after connect, and no MD5 is stored.
                            Handler handler = new Handler();
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        updater = new UpdateController(updateListener, MainActivity.this);
                                        updater.init(true);
                                        try {
                                            Map<String, Object> args = call.b();
                                            // The map is replaced only after the UpdateController
                                            // has been built and initialised. A failure while
                                            // reading the arguments is printed, and connect still
                                            // follows with whatever entries the map holds.
                                            pendingUpdateParams = new HashMap<String, Object>();
                                            int updateType = (int) args.get("updateType");
                                            String authorizationCode = (String) args.get("authorizationCode");
                                            pendingUpdateParams.put("updateType", updateType);
                                            pendingUpdateParams.put("authorizationCode", authorizationCode);
                                            String updateFile = (String) args.get("updateFile");
                                            pendingUpdateParams.put("updateFile", new File(updateFile));
                                        } catch (Exception e) {
                                            System.out.println("出现了错误" + e);
                                        }
                                        updater.connect(selectedDevice);
                                        updater.init(true);
                                        System.out.println("图片升级");
                                    } catch (Exception e) {
                                        System.out.println("图片升级错误" + e);
                                    }
                                }
                            };
                            handler.postDelayed(run,2000);
                        }

                        else if(call.a.equals("SelfTest")) {
                            Log.d("本机自检","开始实例化本机自检功能");
                            try{
                                // Replaces deviceController with a SelfTestController on the same
                                // connectionListener. The PRC_TEST branch of that listener reads
                                // the version code from this controller.
                                deviceController = new SelfTestController(connectionListener,MainActivity.this);
                                deviceController.init(true);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else if(call.a.equals("startSelfTest")) {
                            try{
                                Log.d("本机自检","正常调用本机自检");
                                // Expects 'SelfTest' to have run first. Otherwise start runs on
                                // whatever controller is current, or fails on null and is printed.
                                deviceController.start();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else if(call.a.equals("openBuleTooth")) {
                            // requestEnableBluetooth only shows the prompt, so isBluetoothEnabled
                            // is read before the user answers. The reply gives the state at call
                            // time; an acceptance is signalled later through onActivityResult as
                            // 'Blueopen' on blueinfoChannel.
                            if(initBluetoothAdapter() == false){
                                result.success(false);
                            }else{
                                requestEnableBluetooth();
                                if(isBluetoothEnabled() == false)
                                {
                                    result.success(false);
                                }else{
                                    result.success(true);
                                }
                            }
                        }
                        else if(call.a.equals("getBuleTooth")) {
                            // Pure query. The reply is false when there is no adapter or it is
                            // off, and true otherwise.
                            if(initBluetoothAdapter() == false){
                                result.success(false);
                            }else{
                                if(isBluetoothEnabled() == false)
                                {
                                    result.success(false);
                                }else{
                                    result.success(true);
                                }
                            }
                        }
                        else if(call.a.equals("openLocalTooth")) {
                            //打开定位设置，并返回定位开启状态
                            openLocationSettings();
                            // The reply comes from isLocationEnabled, read right after the
                            // settings screen is launched, so it gives the state before the user
                            // has changed anything there.
                            Boolean enable = isLocationEnabled(MainActivity.this.getContext());
                            if(enable == true)
                            {
                                result.success(true);
                            }else{
                                result.success(false);
                            }
                        }
                        else if(call.a.equals("getLocalTooth")) {
                            //获取GPS开启状态
                            Boolean enable = isLocationEnabled(MainActivity.this.getContext());
                            if(enable == true)
                            {
                                result.success(true);
                            }else{
                                result.success(false);
                            }
                        }
                        else if(call.a.equals("newbluetooth")) {
                            // On level S and later the three Bluetooth runtime permissions are
                            // requested with request code 1. On older levels the list stays empty
                            // and nothing is requested. The reply is true in both cases, before
                            // any user answer.
                            List<String> permissions = new ArrayList<String >();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                permissions.add("android.permission.BLUETOOTH_SCAN");//蓝牙搜索使用
                                permissions.add("android.permission.BLUETOOTH_CONNECT");
                                permissions.add("android.permission.BLUETOOTH_ADVERTISE");
                            }
                            if (permissions.size() != 0) {
                                ActivityCompat.requestPermissions(MainActivity.this.getActivity(), permissions.toArray(new String[0]), 1);
                            }
                            result.success(true);
                        }
                        else if(call.a.equals("getLocalinfo")) {
                            // Only providers that are currently enabled are considered. Example:
                            // GPS and network both enabled with no SIM leads to the network
                            // provider; neither enabled leads to an empty-string reply and an
                            // early return.
                            LocationManager locationManager = (LocationManager) MainActivity.this.getSystemService(Context.LOCATION_SERVICE);
                            List<String> providers = locationManager.getProviders(true);
                            // 没有SIM卡时不使用GPS定位
                            TelephonyManager telephonyManager = (TelephonyManager) MainActivity.this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                            boolean hasSim = telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
                            String locationProvider;
                            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                                if (hasSim) {
                                    System.out.println("=====GPS_PROVIDER=====");
                                    locationProvider = LocationManager.GPS_PROVIDER;
                                } else {
                                    System.out.println("=====NETWORK_PROVIDER=====");
                                    locationProvider = LocationManager.NETWORK_PROVIDER;
                                }
                            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                                System.out.println("=====NETWORK_PROVIDER=====");
                                locationProvider = LocationManager.NETWORK_PROVIDER;
                            } else {
                                System.out.println("=====NO_PROVIDER=====");
                                result.success("");
                                return;
                            }
                            // The listener is registered with a 100000 ms interval and a 1 m
                            // distance only for the length of this request, and removed after the
                            // reply. The position itself comes from getLastKnownLocation.
                            ensureLocationListener();
                            locationManager.requestLocationUpdates(locationProvider, 100000, 1, locationListener);
                            Location location = locationManager.getLastKnownLocation(locationProvider);
                            System.out.println(location);
                            Geocoder geocoder = new Geocoder(MainActivity.this.getContext());
                            List<Address> addressList = null;
                            try {
                                // Up to five addresses are requested and only the first is used. A
                                // null last location throws here; the catch leaves addressList
                                // null, and the reply is an empty string.
                                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                                System.out.println("" + addressList.size());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String address = "";
                            if (addressList != null && addressList.size() > 0) {
                                // Country, admin area and locality are joined with no separator;
                                // any null part appears as the text "null".
                                address = addressList.get(0).getCountryName() + addressList.get(0).getAdminArea() + addressList.get(0).getLocality();
                            }
                            result.success(address);
                            // The listener is removed and the field cleared after replying, so the
                            // next lookup registers a new one through ensureLocationListener.
                            if (locationListener != null) {
                                locationManager.removeUpdates(locationListener);
                                locationListener = null;
                            }
                        }
                        else if(call.a.equals("openGHABle")) {
                            // Starts another app's activity by explicit package and class name.
                            // Nothing is sent back through result.
                            Intent intent = new Intent();
                            // 设置目标组件
                            intent.setClassName("com.gha.ghablea03", "com.gha.produce.ProduceActivity");
                            // 启动跳转
                            MainActivity.this.startActivity(intent);
                        }
                        else {
                            result.notImplemented();
                        }
                    }
                }

        );

        // Second channel that handles only the two Bluetooth queries, with the same logic as the
        // matching branches on methodChannel; every other request gets notImplemented.
        blueinfoChannel = new k_2(flutterEngine.h(), "demo.gawkat.com/blueinfo");
        blueinfoChannel.e(
                new k_2.c() {
                    @Override
                    public void onMethodCall(j_2 call, k_2.d_2 result) {
                        if(call.a.equals("openBuleTooth")) {
                            if(initBluetoothAdapter() == false){
                                result.success(false);
                            }else{
                                requestEnableBluetooth();
                                if(isBluetoothEnabled() == false)
                                {
                                    result.success(false);
                                }else{
                                    result.success(true);
                                }
                            }
                        }
                        else if(call.a.equals("getBuleTooth")) {
                            if(initBluetoothAdapter() == false){
                                result.success(false);
                            }else{
                                if(isBluetoothEnabled() == false)
                                {
                                    result.success(false);
                                }else{
                                    result.success(true);
                                }
                            }
                        } else {
                            result.notImplemented();
                        }
                    }
                }

        );
    }

}
