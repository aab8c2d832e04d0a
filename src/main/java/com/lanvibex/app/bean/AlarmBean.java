package com.lanvibex.app.bean;

/**
 * One alarm of the device. type is the alarm type AlarmUtil names (17 many-shake, 2 off-power,
 * 5 out-fence, ...), alarmTime in seconds since the epoch, latitude and longitude where it rang.
 */
public class AlarmBean {

    private int type;
    private long alarmTime;
    private double latitude;
    private double longitude;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
