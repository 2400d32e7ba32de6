// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the controller that sends the firmware file in its
// "updateFile" param to the connected meter.
package device.sdk.meter.core.ble.control;

import android.content.Context;

import cn.com.heaton.blelibrary.packaging.update.bluetooth.a;

import java.io.File;

public class UpdateController extends DeviceController {
    public UpdateController(DeviceListener listener, Context context) {
        super(listener, context);
    }

    @Override
    public void start() {
        super.start();
        File file = getParams() == null ? null : (File) getParams().get("updateFile");
        String address = getDevice() == null ? null : getDevice().getBleDevice().a();
        a.send(file, address, listener, MessageType.PRC_FINISH);
    }
}
