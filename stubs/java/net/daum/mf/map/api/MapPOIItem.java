package net.daum.mf.map.api;

/** Stand-in for the map SDK's marker (not the SDK itself): a named point. */
public class MapPOIItem {
    public enum MarkerType { RedPin }

    String itemName;
    MapPoint mapPoint;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * The tag is dropped in this stub, whereas the SDK's marker keeps it for getTag.
     */
    public void setTag(int tag) {
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public void setMarkerType(MarkerType markerType) {
    }

    public void setCustomImageAutoscale(boolean autoscale) {
    }
}
