/*
 * Groups one alarm track: its id, a location, a track of coordinates, a list of alarms and one
 * newAlarm. All fields are plain references with no checks, so any that were never set read as
 * null.
 */
package com.lanvibex.app.bean;

import java.util.List;

public class AlarmTrackBean {

    private String alarmTrackId;
    private LocationBean location;
    private TrackBean track;
    /**
     * The setter stores the list object itself, so later changes made by the caller show through
     * here.
     */
    private List<AlarmBean> alarms;
    private AlarmBean newAlarm;

    public String getAlarmTrackId() {
        return alarmTrackId;
    }

    public void setAlarmTrackId(String alarmTrackId) {
        this.alarmTrackId = alarmTrackId;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public TrackBean getTrack() {
        return track;
    }

    public void setTrack(TrackBean track) {
        this.track = track;
    }

    public List<AlarmBean> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmBean> alarms) {
        this.alarms = alarms;
    }

    public AlarmBean getNewAlarm() {
        return newAlarm;
    }

    public void setNewAlarm(AlarmBean newAlarm) {
        this.newAlarm = newAlarm;
    }

    /**
     * Wraps the coordinate list of the track; it is static, so it can be created without an
     * AlarmTrackBean.
     */
    public static class TrackBean {
        private List<LocationBean> coordinate;

        public List<LocationBean> getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(List<LocationBean> coordinate) {
            this.coordinate = coordinate;
        }
    }


}
