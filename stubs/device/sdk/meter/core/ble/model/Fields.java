// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): a record the meter sends, built from its values by field name.
package device.sdk.meter.core.ble.model;

import java.util.Map;

public abstract class Fields {
    private final Map<String, ?> values;

    protected Fields(Map<String, ?> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    protected <T> T get(String name) {
        return (T) values.get(name);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values;
    }
}
