/* Not part of the Baidu SDK: the data behind the search stand-ins (the search server can't be had
   here) and the device position behind the LocationClient stand-in. */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The places the search stand-ins know: the list in the classpath resource {@code /places.txt}
 * (lines of name, city, address, latitude, longitude, tab-separated; {@code #} starts a comment)
 * plus the device's own position, unless a listed place lies within a metre of it. The device
 * position comes from the system properties {@code pinche.lat}, {@code pinche.lng},
 * {@code pinche.city} and {@code pinche.addr}, read anew on each use.
 */
public final class Places {
    private static final int MAX_RESULTS = 10;
    private static List<Place> listed;

    private Places() {
    }

    /** A named place. */
    public static final class Place {
        public final String name;
        public final String city;
        public final String address;
        public final LatLng location;

        Place(String name, String city, String address, LatLng location) {
            this.name = name;
            this.city = city;
            this.address = address;
            this.location = location;
        }
    }

    /** Where the device is: the setting, by default Tiananmen in Beijing. */
    public static Place device() {
        String address = System.getProperty("pinche.addr", "北京市东城区天安门");
        return new Place(address, System.getProperty("pinche.city", "北京"), address,
                new LatLng(Double.parseDouble(System.getProperty("pinche.lat", "39.9087")),
                        Double.parseDouble(System.getProperty("pinche.lng", "116.3975"))));
    }

    /** The places of the city whose name or address holds the keyword, exact names first. */
    public static List<Place> find(String city, String keyword) {
        List<Place> found = new ArrayList<Place>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        keyword = keyword.trim();
        for (Place place : all()) {
            if (bare(place.city).equals(bare(city))
                    && (place.name.contains(keyword) || place.address.contains(keyword))) {
                found.add(place.name.equals(keyword) ? 0 : found.size(), place);
            }
        }
        return found.size() > MAX_RESULTS ? found.subList(0, MAX_RESULTS) : found;
    }

    /** The place nearest to the point, or null when no place is known. */
    public static Place nearest(LatLng point) {
        Place nearest = null;
        for (Place place : all()) {
            if (nearest == null || distance(point, place.location) < distance(point, nearest.location)) {
                nearest = place;
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Runs the delivery later on the main thread, as the SDK answers after its server replies. */
    public static void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    private static List<Place> all() {
        List<Place> all = new ArrayList<Place>(listed());
        Place device = device();
        for (Place place : all) {
            if (distance(place.location, device.location) < 1) {
                return all;
            }
        }
        all.add(0, device);
        return all;
    }

    private static synchronized List<Place> listed() {
        if (listed == null) {
            listed = new ArrayList<Place>();
            InputStream in = Places.class.getResourceAsStream("/places.txt");
            if (in == null) {
                return listed;
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                for (String line; (line = reader.readLine()) != null;) {
                    String[] f = line.split("\t");
                    if (f.length == 5 && !line.startsWith("#")) {
                        listed.add(new Place(f[0], f[1], f[2],
                                new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
                    }
                }
                reader.close();
            } catch (IOException e) {
                throw new IllegalStateException("places.txt unreadable", e);
            }
        }
        return listed;
    }

    /** A city name without a trailing 市, so "北京" and "北京市" match. */
    private static String bare(String city) {
        city = city == null ? "" : city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
