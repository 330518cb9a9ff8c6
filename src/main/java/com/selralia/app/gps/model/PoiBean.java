package com.selralia.app.gps.model;

import java.util.List;

/**
 * Place search reply as parsed by gson: total and one page of results.
 */
public class PoiBean {
    /**
     * total counts all matches while results holds one page, so results.size() can be less than
     * total.
     */
    private int total;
    private List<Results> results;

    public int getTotal() {
        return total;
    }

    public List<Results> getResults() {
        return results;
    }

    public static class Results {
        /**
         * location is null when missing, so getLocation().getLat() then throws
         * NullPointerException. lat and lng read 0.0 only when location exists without them.
         */
        private Location location;
        private String province;
        private String area;
        private String city;
        private String address;
        private String name;

        public Location getLocation() {
            return location;
        }

        public String getProvince() {
            return province;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public static class Location {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
