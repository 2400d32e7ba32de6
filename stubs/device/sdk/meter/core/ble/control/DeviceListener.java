// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the receiver of the meter's messages.
package device.sdk.meter.core.ble.control;

public interface DeviceListener {
    void onMessage(DeviceMessage message);
}
