// Stand-in for the meter's SDK (the meter and its Bluetooth SDK can't be had here): the progress of an update.
package cn.com.heaton.blelibrary.packaging.update.bluetooth;

public class b {
    private final long averageSpeed;
    private final int percent;
    private final long speed;

    public b(long averageSpeed, int percent, long speed) {
        this.averageSpeed = averageSpeed;
        this.percent = percent;
        this.speed = speed;
    }

    /**
     * Bytes a second since the start.
     */
    public long a() {
        return averageSpeed;
    }

    public int b() {
        return percent;
    }

    /**
     * Bytes a second of the last packet.
     */
    public long c() {
        return speed;
    }
}
