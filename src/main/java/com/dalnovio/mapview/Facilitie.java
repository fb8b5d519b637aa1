/*
 * Holds one facility's data as a plain bean: a scenic-spot id, two picture URLs, a description,
 * pixel and hotspot coordinates, latitude and longitude, a type code, a pid string, a comment
 * count and a display flag. Each field except the serial version id has a getter and setter that
 * pass the value through unchanged, with no checks or conversions. Boxed fields therefore stay
 * null until they are set.
 */
package com.dalnovio.mapview;

/**
 * 设施
 */
public class Facilitie extends BaseBean {
    private static final long serialVersionUID = 1L;
    private Long sceId;//景点编号
    private String facBigPicUrl;
    private String facPicUrl;
    private String facDescript;
    /**
     * Integer pixel coordinates, kept apart from the Double latitude/longitude below; they are
     * boxed, so they can be null, and unboxing a null into an int throws.
     */
    private Integer facPixelX;
    private Integer facPixelY;
    private Integer coordinatesAX; //热点的第一个点x坐标
    private Integer coordinatesAY; //热点的第一个点y坐标
    private String facName; //设施名称
    private Double latitude;//纬度
    private Double longitude;//经度
    private Integer facType;//设施类型
    private String facPid;
    private boolean isShow = false;//描点按钮是否显示 因为在描点过程中需要在图片上显示描点按钮，此后需要隐藏，设置此属性
    /**
     * A primitive int, so unlike the boxed fields it reads 0 rather than null before it is set.
     */
    private int facCommentCount;

    public int getFacCommentCount() {
        return facCommentCount;
    }

    public void setFacCommentCount(int facCommentCount) {
        this.facCommentCount = facCommentCount;
    }

    public String getFacPicUrl() {
        return facPicUrl;
    }

    public void setFacPicUrl(String facPicUrl) {
        this.facPicUrl = facPicUrl;
    }

    public String getFacBigPicUrl() {
        return facBigPicUrl;
    }

    public void setFacBigPicUrl(String facBigPicUrl) {
        this.facBigPicUrl = facBigPicUrl;
    }

    public Integer getCoordinatesAX() {
        return coordinatesAX;
    }

    public void setCoordinatesAX(Integer coordinatesAX) {
        this.coordinatesAX = coordinatesAX;
    }

    public Integer getCoordinatesAY() {
        return coordinatesAY;
    }

    public void setCoordinatesAY(Integer coordinatesAY) {
        this.coordinatesAY = coordinatesAY;
    }

    public String getFacName() {
        return facName;
    }

    public void setFacName(String facName) {
        this.facName = facName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getFacType() {
        return facType;
    }

    public void setFacType(Integer facType) {
        this.facType = facType;
    }

    public Long getSceId() {
        return sceId;
    }

    public void setSceId(Long sceId) {
        this.sceId = sceId;
    }

    public String getFacDescript() {
        return facDescript;
    }

    public void setFacDescript(String facDescript) {
        this.facDescript = facDescript;
    }

    public String getFacPid() {
        return facPid;
    }

    public void setFacPid(String facPid) {
        this.facPid = facPid;
    }

    public Integer getFacPixelX() {
        return facPixelX;
    }

    public void setFacPixelX(Integer facPixelX) {
        this.facPixelX = facPixelX;
    }

    public Integer getFacPixelY() {
        return facPixelY;
    }

    public void setFacPixelY(Integer facPixelY) {
        this.facPixelY = facPixelY;
    }

    /**
     * Overrides the supertype's accessor, so code that holds this object through that supertype
     * reads this class's own flag, which starts as false for every new instance.
     */
    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
