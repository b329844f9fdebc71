// Stand-in for the image picker's picked item: the file a picked image was copied to, and its compressed copy if one was made.
package media;

public class SelectedImage {

    private final String path;
    private final int type;
    private final String compressPath;

    public SelectedImage(String path, int type, String compressPath) {
        this.path = path;
        this.type = type;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** 1 an image, 2 a video, as SelectorConfig.setMediaType says. */
    public int getType() {
        return type;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
