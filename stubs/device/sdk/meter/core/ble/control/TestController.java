// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the controller that measures and syncs.
package device.sdk.meter.core.ble.control;

import android.content.Context;

public class TestController extends DeviceController {
    public TestController(DeviceListener listener, Context context) {
        super(listener, context);
    }
}
