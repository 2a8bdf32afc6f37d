package net.daum.mf.map.api;

/** Stand-in for the map SDK's point (not the SDK itself): a latitude and longitude. */
public class MapPoint {
    public final double latitude;
    public final double longitude;

    private MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }
}
