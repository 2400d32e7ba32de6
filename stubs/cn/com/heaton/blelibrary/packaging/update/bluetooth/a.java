// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the updater of the meter's Bluetooth module. The meter's
// end of the link is the device itself: the file is read and counted out to it in packets.
package cn.com.heaton.blelibrary.packaging.update.bluetooth;

import android.content.Context;

import device.sdk.meter.core.ble.control.DeviceListener;
import device.sdk.meter.core.ble.control.DeviceMessage;
import device.sdk.meter.core.ble.control.MessageType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class a {
    private static final int PACKET = 1024;
    private String address;
    private File file;
    private DeviceListener listener;

    public a(Context context) {
    }

    public void d(boolean flag) {
    }

    /**
     * The meter's address.
     */
    public void e(String address) {
        this.address = address;
    }

    public void f(File file) {
        this.file = file;
    }

    public void g(DeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the update.
     */
    public void h() {
        send(file, address, listener, MessageType.PRC_BLUETOOTH_UPDATE_FINISH);
    }

    /**
     * Hands a message to the listener, as the meter would.
     */
    public void report(MessageType type, Object data) {
        listener.onMessage(new DeviceMessage(type, data));
    }

    /**
     * Sends the file to the meter at the address: START, a progress b a packet, then finish; ERROR with the
     * reason when there is no file or address, or the file can't be read.
     */
    public static void send(File file, String address, DeviceListener listener, MessageType finish) {
        if (file == null || address == null) {
            listener.onMessage(new DeviceMessage(MessageType.PRC_BLUETOOTH_UPDATE_ERROR,
                    file == null ? "no update file" : "no meter address"));
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            listener.onMessage(new DeviceMessage(MessageType.PRC_BLUETOOTH_UPDATE_START, address));
            long total = file.length(), sent = 0, begin = System.nanoTime(), last = begin;
            byte[] packet = new byte[PACKET];
            for (int n; (n = in.read(packet)) > 0; ) {
                sent += n;
                long now = System.nanoTime();
                listener.onMessage(new DeviceMessage(MessageType.PRC_BLUETOOTH_UPDATE_PRO,
                        new b(perSecond(sent, now - begin), (int) (sent * 100 / total), perSecond(n, now - last))));
                last = now;
            }
        } catch (IOException e) {
            listener.onMessage(new DeviceMessage(MessageType.PRC_BLUETOOTH_UPDATE_ERROR, e.toString()));
            return;
        }
        listener.onMessage(new DeviceMessage(finish, address));
    }

    private static long perSecond(long bytes, long nanos) {
        return bytes * 1000000000L / Math.max(1, nanos);
    }
}
