// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): what the meter tells of itself when its time is set.
package device.sdk.meter.core.ble.model;

import java.util.Map;

public class DeviceInfo extends Fields {
    public DeviceInfo(Map<String, ?> values) {
        super(values);
    }

    public String getDeviceId() {
        return get("deviceId");
    }

    public String getHardwareVersionCode() {
        return get("hardwareVersionCode");
    }

    public String getSoftwareVersionCode() {
        return get("softwareVersionCode");
    }

    public String getBatteryLevel() {
        return get("batteryLevel");
    }

    public String getBluetoothHardwareVersionCode() {
        return get("bluetoothHardwareVersionCode");
    }

    public String getBluetoothSoftwareVersionCode() {
        return get("bluetoothSoftwareVersionCode");
    }

    public String getPictureHardwareVersionCode() {
        return get("pictureHardwareVersionCode");
    }

    public String getPictureSoftwareVersionCode() {
        return get("pictureSoftwareVersionCode");
    }

    public String getRunType() {
        return get("runType");
    }
}
