/*
 * Holds one messageSelect reply as two lists, alarms and system messages, and keeps every value as
 * the server sends it: alarm time and type as text and the place as raw coordinates. Nothing is
 * parsed or converted here, so whoever reads an alarm has to turn alarmType into a number and
 * alarmTime into a date itself.
 */
package com.lanvibex.app.bean;

import java.util.List;

/**
 * Reply of messageSelect: one page of alarm messages and the system messages.
 */
public class MessageQueryBean {

    /**
     * AlarmBean here names the nested class below, which shadows com.lanvibex.app.bean.AlarmBean
     * inside this file. Either list stays null when the reply leaves it out; no empty list is put
     * in its place.
     */
    private List<AlarmBean> alarm;
    private List<SystemBean> system;

    public List<AlarmBean> getAlarm() {
        return alarm;
    }

    public void setAlarm(List<AlarmBean> alarm) {
        this.alarm = alarm;
    }

    public List<SystemBean> getSystem() {
        return system;
    }

    public void setSystem(List<SystemBean> system) {
        this.system = system;
    }

    /**
     * One alarm of the list: alarmTime as yyyy-MM-dd HH:mm (JodaTimeUtil.format_1), alarmType the
     * alarm type number as text.
     */
    public static class AlarmBean {

        /**
         * Held as text, unlike the seconds-since-epoch long of the top-level AlarmBean, so sorting
         * or comparing alarms needs parsing with the same pattern first.
         */
        private String alarmTime;
        /**
         * A number as text, e.g. "17". It must go through Integer.parseInt before it can be
         * compared with int alarm types, and that throws NumberFormatException on anything that is
         * not a number.
         */
        private String alarmType;
        /**
         * Null when the reply gives no place for the alarm.
         */
        private AlarmAddressBean alarmAddress;

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public String getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(String alarmType) {
            this.alarmType = alarmType;
        }

        public AlarmAddressBean getAlarmAddress() {
            return alarmAddress;
        }

        public void setAlarmAddress(AlarmAddressBean alarmAddress) {
            this.alarmAddress = alarmAddress;
        }

        /**
         * Where the alarm rang, GPS coordinates.
         */
        public static class AlarmAddressBean {

            private double latitude;
            private double longitude;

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
    }

    /**
     * One system message: pushTime as the server formats it.
     */
    public static class SystemBean {

        private String title;
        private String content;
        private String pushTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPushTime() {
            return pushTime;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }
    }
}
