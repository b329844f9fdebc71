// Stand-in for the image picker's settings: what to pick, how many, which are picked already, and whether to compress.
package selector;

import java.util.ArrayList;
import java.util.List;

import media.SelectedImage;

public class SelectorConfig {

    int mediaType = 1;
    int maxSelectNum = 1;
    List<SelectedImage> selectedMedia = new ArrayList<>();
    boolean compress;
    int compressQuality = 100;

    /** 1 images, 2 videos. */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    /** The items picked before: the new picks are added after them. */
    public void setSelectedMedia(List<SelectedImage> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    /** Each picked image also gets a JPEG copy at the compress quality. */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    // The system's picker shows its own screen and picks one or many by the maximum: these
    // settings of the library's own screen, camera, cropper and compressor have nothing to set.

    public void setSelectMode(int selectMode) {
    }

    public void setCopyMode(int copyMode) {
    }

    public void setPixelCompress(boolean pixelCompress) {
    }

    public void setQualityCompress(boolean qualityCompress) {
    }

    public void setCompressFlag(int compressFlag) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public void setEnablePreview(boolean enablePreview) {
    }

    public void setEnableCrop(boolean enableCrop) {
    }

    public void setFreeStyleCrop(boolean freeStyleCrop) {
    }

    public void setPreviewVideo(boolean previewVideo) {
    }

    public void setVideoQuality(int videoQuality) {
    }

    public void setRecordSeconds(int recordSeconds) {
    }

    public void setCheckNumMode(boolean checkNumMode) {
    }

    public void setSpanCount(int spanCount) {
    }

    public void setThemeColor(int themeColor) {
    }

    public void setPreviewTextColor(int previewTextColor) {
    }

    public void setCompleteTextColor(int completeTextColor) {
    }

    public void setPreviewBarColor(int previewBarColor) {
    }

    public void setBottomBarColor(int bottomBarColor) {
    }
}
