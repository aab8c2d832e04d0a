/*
 * Carries one servicesite result: the site, its distance and the point searched from. SiteBean
 * also serves as a ServerPoint, so code that knows only that interface can show name, phone and
 * address. Those three strings are built from the plain fields at each call, so a setter's change
 * shows up at once.
 */
package com.lanvibex.app.bean;

import java.util.List;

/**
 * One service site of servicesite: the site, its distance in metres from the point searched from,
 * and that point (GPS).
 */
public class PeripheralServiceBean {

    private SiteBean site;
    /**
     * Whole metres in an int, e.g. 1250 means 1.25 km. Any conversion for display is left to the
     * caller.
     */
    private int distance;
    /**
     * Reuses LocationBean, so course, speed and time keep their defaults (0) when the reply gives
     * only coordinates.
     */
    private LocationBean location;

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    /**
     * The service site: GPS coordinates, address in three parts and what it offers.
     */
    public static class SiteBean implements ServerPoint {

        private int id;
        private String name;
        private String image;
        private String phone;
        private double latitude;
        private double longitude;
        private String city;
        private String district;
        private String home;
        /**
         * Null when the reply omits it; no empty list is put in its place.
         */
        private List<ServicesBean> services;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getHome() {
            return home;
        }

        public void setHome(String home) {
            this.home = home;
        }

        public List<ServicesBean> getServices() {
            return services;
        }

        public void setServices(List<ServicesBean> services) {
            this.services = services;
        }

        /**
         * Joins the three parts with no separator: city "A", district "B" and home "C 1" give "ABC
         * 1". Because this is string concatenation, a null part appears as the text "null".
         */
        @Override
        public String getLocationString() {
            return city + district + home;
        }

        /**
         * Returns name unchanged, so it is null when the reply had no name.
         */
        @Override
        public String getNameString() {
            return name;
        }

        /**
         * Returns phone exactly as stored, with no formatting.
         */
        @Override
        public String getPhoneString() {
            return phone;
        }

        /**
         * One service the site offers; servicetype is one of the ServerPoint keys.
         */
        public static class ServicesBean {

            /**
             * Compared as text with the ServerPoint keys; a value outside them is kept as it came.
             */
            private String servicetype;

            public String getServicetype() {
                return servicetype;
            }

            public void setServicetype(String servicetype) {
                this.servicetype = servicetype;
            }
        }
    }
}
