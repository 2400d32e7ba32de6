// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the updater of a B03 meter's Bluetooth module.
package device.sdk.meter.core.ble.update.firmware;

import android.content.Context;

import cn.com.heaton.blelibrary.packaging.update.bluetooth.a;
import device.sdk.meter.core.ble.control.DeviceController;
import device.sdk.meter.core.ble.control.DeviceListener;
import device.sdk.meter.core.ble.control.MessageType;

import java.io.File;

public class B03Updater extends DeviceController {
    private String address;

    public B03Updater(DeviceListener listener, Context context) {
        super(listener, context);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void update(File file) {
        a.send(file, address, listener, MessageType.PRC_BLUETOOTH_UPDATE_FINISH);
    }
}
