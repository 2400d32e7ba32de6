// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the Bluetooth device of a meter.
package device.sdk.meter.core.ble.model;

public class BleDevice {
    private final String address;
    private final String name;

    public BleDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /**
     * The address.
     */
    public String a() {
        return address;
    }

    /**
     * The name.
     */
    public String c() {
        return name;
    }
}
