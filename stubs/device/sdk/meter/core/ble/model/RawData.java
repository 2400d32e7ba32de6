// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): one stored reading.
package device.sdk.meter.core.ble.model;

import java.util.Map;

public class RawData extends Fields {
    public RawData(Map<String, ?> values) {
        super(values);
    }

    public String getDeviceId() {
        return get("deviceId");
    }

    public String getUserId() {
        return get("userId");
    }

    public String getGlu() {
        return get("glu");
    }

    public String getSoa() {
        return get("soa");
    }

    public String getPse() {
        return get("pse");
    }

    public String getDate() {
        return get("date");
    }

    public String getTime() {
        return get("time");
    }

    public String getFileName() {
        return get("fileName");
    }

    public String getEt() {
        return get("et");
    }

    public String getEh() {
        return get("eh");
    }

    public String getMealTime() {
        return get("mealTime");
    }

    public String getTestType() {
        return get("testType");
    }

    public byte[] getOriginalData() {
        return get("originalData");
    }

    public String getCheckGlu() {
        return get("checkGlu");
    }

    public String getSpd() {
        return get("spd");
    }

    public String getFt() {
        return get("ft");
    }

    public String getFh() {
        return get("fh");
    }
}
