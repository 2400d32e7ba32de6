// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): a link to one meter. It keeps what it is asked, where a test
// can read it, and report() plays the meter.
package device.sdk.meter.core.ble.control;

import android.content.Context;

import device.sdk.meter.core.ble.model.Device;
import device.sdk.meter.core.ble.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DeviceController {
    /**
     * What the controller was asked, in order: init, connect, setParams, start, stop, syncDevice, disconnect.
     */
    public final List<String> asked = new ArrayList<String>();
    protected final DeviceListener listener;
    private Device device;
    private Map<String, Object> params;
    private String versionCode;

    protected DeviceController(DeviceListener listener, Context context) {
        this.listener = listener;
    }

    public void init(boolean flag) {
        asked.add("init");
    }

    public void connect(Device device) {
        asked.add("connect");
        this.device = device;
    }

    public void setParams(Map<String, Object> params) {
        asked.add("setParams");
        this.params = params;
    }

    public void start() {
        asked.add("start");
    }

    public void stop() {
        asked.add("stop");
    }

    public void syncDevice() {
        asked.add("syncDevice");
    }

    public void disconnect() {
        asked.add("disconnect");
    }

    public Device getDevice() {
        return device;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The software version of the meter as its last PRC_INITTIME told, null before.
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Hands a message to the listener, as the meter would.
     */
    public void report(MessageType type, Object data) {
        if (type == MessageType.PRC_INITTIME) {
            versionCode = ((DeviceInfo) data).getSoftwareVersionCode();
        }
        listener.onMessage(new DeviceMessage(type, data));
    }
}
