// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the controller that runs the meter's self test.
package device.sdk.meter.core.ble.control;

import android.content.Context;

public class SelfTestController extends DeviceController {
    public SelfTestController(DeviceListener listener, Context context) {
        super(listener, context);
    }
}
