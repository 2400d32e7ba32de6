// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): one message from the meter.
package device.sdk.meter.core.ble.control;

public class DeviceMessage {
    private final MessageType type;
    private final Object data;

    public DeviceMessage(MessageType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public MessageType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
