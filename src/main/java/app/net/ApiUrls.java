/*
 * Holds the fixed endpoints: two root URLs that system properties can override, the news base
 * under the pub root, and relative service paths. The service paths have no leading slash, so
 * appending one to MMS_BASE_URL, which ends in a slash, gives a single separator. BASE_URL also
 * ends in a slash, so channel ids can be appended to it directly.
 */
package app.net;

public class ApiUrls {
    /** Scheme, host and port of the static news site (/pub/...); set by the system property ldxfzd.pub. */
    public static final String PUB = System.getProperty("ldxfzd.pub", "http://203.0.113.10");
    /** Scheme, host and port of the app backend (/mmsxfzd/, /app/, /service/, /files/, /message/, /mms/); set by ldxfzd.app. */
    public static final String APP = System.getProperty("ldxfzd.app", "http://203.0.113.10:8086");

    /**
     * Computed once when the class loads, so setting ldxfzd.pub after that point does not change
     * this value.
     */
    public static final String BASE_URL = PUB + "/pub/newsapp/";

    /**
     * A relative segment with a trailing slash, meant to follow BASE_URL without adding a
     * separator.
     */
    public static final String XXCD_PATH = "xxcd/";


    /**
     * Built from APP, so overriding ldxfzd.app moves every service path used with this base.
     */
    public static final String MMS_BASE_URL = APP + "/mms/";

    public static final String LOGIN_PATH = "appUser/appUserLogin";
    public static final String BBS_INFO_LIST_PATH = "appBBS/getBBSInfoList";
    public static final String UPLOAD_BBS_PATH = "appBBS/uploadBBSInfo";
    public static final String ADD_LIKE_PATH = "applikerecord/addLike";
    public static final String COMMENT_ALL_PATH = "appcomment/getCommAllRecords";
    public static final String ADD_COMMENT_PATH = "appcomment/addComment";
    public static final String COMMENT_BY_PARENT_PATH = "appcomment/getCommentByParentId";
    public static final String COMMENT_COUNT_PATH = "appcomment/getCommCount";

    public static final String UPLOAD_PHOTOS_PATH = "appUser/appUserUploadPhotos";
    public static final String UPDATE_INFO_PATH = "appUser/appUpdateInfo";
    public static final String UPDATE_PWD_PATH = "appUser/appUpdatePWD";
    public static final String FIX_RELEASE_PATH = "appReleaseInt/getFixRelease";
    public static final String RELEASE_PATH = "appReleaseInt/getRelease";
    public static final String SYS_MESSAGE_PATH = "appMessage/getSysMessage";
    public static final String AUDIT_MESSAGE_PATH = "appMessage/getAuditMessage";
    public static final String COMMENT_MESSAGE_PATH = "appMessage/getCommentMessage";
    public static final String MSG_COUNT_PATH = "appMessage/getMsgCount";
    public static final String UPLOAD_BBS_SIMPLE_PATH = "appBBS/uploadBBSInfoSimple";
    public static final String AUDIT_BBS_PATH = "appBBS/auditBBSInfo";
    public static final String READ_MESSAGE_PATH = "appMessage/haveReadMessage";
    public static final String BBS_INFO_PATH = "appBBS/getBBSInfo";
}
