// Stand-in for the ezy update library's update description: what the app's parser fills in.
package ezy.boost.update;

public class UpdateInfo {

    public boolean hasUpdate;
    public String updateContent;
    public int versionCode;
    public String versionName;
    /** Where the new package is downloaded from. */
    public String url;
    public String md5;
    /** Bytes. */
    public long size;
    public boolean isForce;
    public boolean isIgnorable;
    public boolean isSilent;
    public boolean isAutoInstall;
}
