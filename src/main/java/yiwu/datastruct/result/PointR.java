/*
 * Carries one Point and one ScenicDetail on top of BaseR. The two fields are independent, so a
 * caller may fill either or both, and each reads null until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.scenic.ScenicDetail;

public class PointR extends BaseR {

    private static final long serialVersionUID = -1083062506060616883L;
    private Point point;
    private ScenicDetail scenicDetail;

    public ScenicDetail getScenicDetail() {
        return scenicDetail;
    }
    public void setScenicDetail(ScenicDetail scenicDetail) {
        this.scenicDetail = scenicDetail;
    }
    public Point getPoint() {
        return point;
    }
    public void setPoint(Point point) {
        this.point = point;
    }


}
