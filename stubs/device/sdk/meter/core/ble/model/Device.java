// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): a meter found by a scan.
package device.sdk.meter.core.ble.model;

public class Device {
    private final BleDevice bleDevice;
    private final String deviceType;

    public Device(BleDevice bleDevice, String deviceType) {
        this.bleDevice = bleDevice;
        this.deviceType = deviceType;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
