/*
 * Carries a list of ResourceImg entries and a single ResourceImg on top of BaseR. The list and the
 * single item are stored independently, neither setter touches the other field, and each is null
 * until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.travelnote.ResourceImg;

public class ResourceImgR extends BaseR {
    private static final long serialVersionUID = -1083062506060616883L;
    private List<ResourceImg> resourceImgList;
    private ResourceImg resourceImg;

    public List<ResourceImg> getResourceImgList() {
        return resourceImgList;
    }

    public void setResourceImgList(List<ResourceImg> resourceImgList) {
        this.resourceImgList = resourceImgList;
    }

    public ResourceImg getResourceImg() {
        return resourceImg;
    }

    public void setResourceImg(ResourceImg resourceImg) {
        this.resourceImg = resourceImg;
    }



}
