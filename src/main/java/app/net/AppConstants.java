/*
 * Shared constants: the request and result codes linking the tab fragments to the channel chooser,
 * preference keys for night mode, and storage locations.
 */
package app.net;

import com.example.gong.ldxfzd.utils.StorageUtils;

import java.io.File;

public interface AppConstants {
    /**
     * The tab fragments rebuild their pages only when a result under this request code carries
     * RESULT_CHANNELS_CHANGED.
     */
    public final static int REQUEST_CODE_CHOOSE_CHANNEL = 4399;
    public final static int RESULT_CHANNELS_CHANGED = 4388;
    public final static int VALUE_ONE = 1;
    public final static int VALUE_TWO = 2;

    public final static String DB_INIT_NAME = "init_db";
    public final static int VALUE_ZERO = 0;
    public final static int VALUE_ONE_ALT = 1;


    public final static String PREF_NIGHT_MODE_KEY = "is_night_mode";
    public final static String PREF_NIGHT_THEME_KEY = "night_theme_mode";

    public final static String WEBCACHE_DIR_NAME = "/webcache";

    /**
     * Computed once, when the interface is first initialized, as the external directory's absolute
     * path plus a separator and Ldxfzd.
     */
    public final static String APP_DIR_PATH = StorageUtils.getExternalDir().getAbsolutePath()
            + File.separator + "Ldxfzd";
    public final static String DOWNLOAD_DIR_PATH = StorageUtils.getExternalDir().getAbsolutePath()
            + File.separator + "LdxfzdDownLoad";

}
