// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the readings of the meter's self test.
package device.sdk.meter.core.ble.model;

import java.util.Map;

public class SelfTestInfo extends Fields {
    public SelfTestInfo(Map<String, ?> values) {
        super(values);
    }

    public String getDeviceId() {
        return get("deviceId");
    }

    public String getTestType() {
        return get("testType");
    }

    public String getTbwd() {
        return get("tbwd");
    }

    public String getHjwd() {
        return get("hjwd");
    }

    public String getYdwd() {
        return get("ydwd");
    }

    public String getJdwd() {
        return get("jdwd");
    }

    public String getHjwd2() {
        return get("hjwd2");
    }

    public String getHjsd() {
        return get("hjsd");
    }

    public String getRay660() {
        return get("ray660");
    }

    public String getRay730() {
        return get("ray730");
    }

    public String getRay805() {
        return get("ray805");
    }

    public String getRay940() {
        return get("ray940");
    }

    public String getFtmad() {
        return get("ftmad");
    }

    public String getK() {
        return get("k");
    }

    public String getTem() {
        return get("tem");
    }

    public String getJmxpzts() {
        return get("jmxpzts");
    }

    public String getJmxpcxs() {
        return get("jmxpcxs");
    }

    public String getFlashxpzts() {
        return get("flashxpzts");
    }

    public String getFlashbbs() {
        return get("flashbbs");
    }

    public String getBluetoothbbs() {
        return get("bluetoothbbs");
    }

    public String getMcubbs() {
        return get("mcubbs");
    }

    public String getBloodsugerbbs() {
        return get("bloodsugerbbs");
    }

    public String getBloodsugermacs() {
        return get("bloodsugermacs");
    }

    public String getBys() {
        return get("bys");
    }
}
