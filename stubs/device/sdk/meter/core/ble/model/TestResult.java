// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the result of one measurement.
package device.sdk.meter.core.ble.model;

import java.util.Map;

public class TestResult extends Fields {
    public TestResult(Map<String, ?> values) {
        super(values);
    }

    public String getGlucose() {
        return get("glucose");
    }

    public String getSoa2() {
        return get("soa2");
    }

    public String getBv() {
        return get("bv");
    }

    public String getPulse() {
        return get("pulse");
    }

    public String getEt() {
        return get("et");
    }

    public String getEh() {
        return get("eh");
    }

    public String getCheckGlu() {
        return get("checkGlu");
    }

    public String getMeasureTime() {
        return get("measureTime");
    }
}
