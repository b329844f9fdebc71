// Stand-in for the app's backend server and its static news site, which can't be had here: state in memory, seeded from a data folder.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the static news site from DATA/pub under /pub/, and the backend calls under /mmsxfzd/,
 * /app/ and /service/ (one store); stored and uploaded files under those bases and /files/.
 * Run alone: java stubserver.BackendServer PORT DATA_FOLDER
 */
public class BackendServer {

    private static final int PAGE_SIZE = 20;
    private static final String[] BASES = {"/mmsxfzd/", "/app/", "/service/", "/files/"};
    /** The data names this server's own address by this token. */
    private static final String SITE_TOKEN = "{{site}}";
    /** Each call and the parameter name that its FKEY signs; getCommCount is not signed. */
    private static final Map<String, String> SIGNED = new HashMap<>();

    static {
        String[][] calls = {
                {"appUser/appUserLogin", "PHONE"}, {"appUser/appUserUploadPhotos", "USER_ID"},
                {"appUser/appUpdateInfo", "INFONAME"}, {"appUser/appUpdatePWD", "USER_ID"},
                {"appBBS/getBBSInfoList", "NEXTPAGE"}, {"appBBS/getBBSInfo", "APPBBSDOC_ID"},
                {"appBBS/uploadBBSInfo", "USER_ID"}, {"appBBS/uploadBBSInfoSimple", "USER_ID"},
                {"appBBS/auditBBSInfo", "APPBBSDOC_ID"}, {"applikerecord/addLike", "BBSDOC_ID"},
                {"appcomment/getCommAllRecords", "DOC_ID"}, {"appcomment/getCommentByParentId", "DOC_ID"},
                {"appcomment/addComment", "PARENT_ID"}, {"appMessage/getMsgCount", "USER_ID"},
                {"appMessage/getSysMessage", "USER_ID"}, {"appMessage/getAuditMessage", "USER_ID"},
                {"appMessage/getCommentMessage", "USER_ID"}, {"appMessage/haveReadMessage", "USER_ID"},
                {"appReleaseInt/getRelease", "APKNAME"}, {"appReleaseInt/getFixRelease", "APKNAME"}};
        for (String[] call : calls) {
            SIGNED.put(call[0], call[1]);
        }
    }

    private final HttpServer http;
    private final File dataDir;
    /** This server's own address. */
    private final String site;
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    private final List<Map<String, Object>> users;
    private final List<Map<String, Object>> posts;
    private final List<Map<String, Object>> comments;
    private final List<Map<String, Object>> sysMessages;
    private final Map<String, Map<String, Object>> releases;
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** USER_ID + "/" + APPCOMMENT_ID of the comment messages read. */
    private final Set<String> readMessages = new HashSet<>();

    private BackendServer(HttpServer http, File dataDir) throws IOException {
        this.http = http;
        this.dataDir = dataDir;
        site = "http://127.0.0.1:" + http.getAddress().getPort();
        users = readList("users.json");
        posts = readList("posts.json");
        comments = readList("comments.json");
        sysMessages = readList("sysmessages.json");
        releases = gson.fromJson(readText(new File(dataDir, "releases.json")),
                new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
    }

    public static BackendServer start(int port, File dataDir) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final BackendServer server = new BackendServer(http, dataDir);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pub/")) {
                File file = new File(dataDir, path.substring(1));
                if (file.isDirectory()) {
                    file = new File(file, "index.html");
                }
                send(ex, file.isFile() ? readSite(file) : null, path);
                return;
            }
            if (path.equals("/message/updatetag")) {
                sendJson(ex, release("release"));
                return;
            }
            for (String base : BASES) {
                if (path.startsWith(base)) {
                    String rest = path.substring(base.length());
                    Map<String, Object> reply = base.equals("/files/") ? null : call(rest, request(ex));
                    if (reply != null) {
                        sendJson(ex, reply);
                    } else {
                        send(ex, storedFile(rest), path);
                    }
                    return;
                }
            }
            send(ex, null, path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] body, String path) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".html") || path.endsWith("/")
                ? "text/html; charset=utf-8" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void sendJson(HttpExchange ex, Map<String, Object> reply) throws IOException {
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request's parameters (query, url-encoded form or multipart) and its uploaded files. */
    private static class Request {
        final Map<String, String> params = new HashMap<>();
        final List<String[]> fileNames = new ArrayList<>();
        final List<byte[]> fileBytes = new ArrayList<>();

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        List<Integer> files(String name) {
            List<Integer> found = new ArrayList<>();
            for (int i = 0; i < fileNames.size(); i++) {
                if (fileNames.get(i)[0].equals(name)) {
                    found.add(i);
                }
            }
            return found;
        }
    }

    private static Request request(HttpExchange ex) throws IOException {
        Request req = new Request();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int contentStart = indexOf(body, headerEnd, start);
            if (next < 0 || contentStart < 0 || contentStart > next) {
                return;
            }
            String headers = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + headerEnd.length, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                req.fileNames.add(new String[]{name, fileName});
                req.fileBytes.add(content);
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- files ----

    private byte[] readSite(File file) throws IOException {
        return file.getName().endsWith(".html") ? readText(file).getBytes(StandardCharsets.UTF_8)
                : Files.readAllBytes(file.toPath());
    }

    private synchronized byte[] storedFile(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        File file = new File(dataDir, "files/" + path);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace(SITE_TOKEN, site);
    }

    private List<Map<String, Object>> readList(String name) throws IOException {
        return gson.fromJson(readText(new File(dataDir, name)), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    // ---- the backend's calls ----

    /** The reply to a backend call, or null when the path names no call. */
    private synchronized Map<String, Object> call(String path, Request req) {
        if (!SIGNED.containsKey(path) && !path.equals("appcomment/getCommCount")) {
            return null;
        }
        String signedName = SIGNED.get(path);
        if (signedName != null && !md5(signedName + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,")
                .equals(req.params.get("FKEY"))) {
            return result("00");
        }
        switch (path) {
            case "appUser/appUserLogin":
                return login(req);
            case "appUser/appUserUploadPhotos":
                return uploadPhoto(req);
            case "appUser/appUpdateInfo":
                return updateInfo(req);
            case "appUser/appUpdatePWD":
                return updatePassword(req);
            case "appBBS/getBBSInfoList":
                return page(filter(posts, "STATUS", "1"), req, this::postView);
            case "appBBS/getBBSInfo":
                return single(find(posts, "APPBBSDOC_ID", req.get("APPBBSDOC_ID")));
            case "appBBS/uploadBBSInfo":
            case "appBBS/uploadBBSInfoSimple":
                return uploadPost(req);
            case "appBBS/auditBBSInfo":
                return audit(req);
            case "applikerecord/addLike":
                return addLike(req);
            case "appcomment/getCommAllRecords":
                return commentList(filter(comments, "DOC_ID", req.get("DOC_ID")));
            case "appcomment/getCommentByParentId":
                return commentList(filter(comments, "PARENT_ID", req.get("DOC_ID")));
            case "appcomment/getCommCount":
                Map<String, Object> count = result("01");
                count.put("commsize", String.valueOf(filter(comments, "DOC_ID", req.get("DOC_ID")).size()));
                return count;
            case "appcomment/addComment":
                return addComment(req);
            case "appMessage/getMsgCount":
                return messageCount(req.get("USER_ID"));
            case "appMessage/getSysMessage":
                return page(sysMessages, req, row -> row);
            case "appMessage/getAuditMessage":
                return page(filter(posts, "CREATEUSER", req.get("USER_ID")), req, this::postView);
            case "appMessage/getCommentMessage":
                return page(commentMessages(req.get("USER_ID")), req, row -> messageView(row, req.get("USER_ID")));
            case "appMessage/haveReadMessage":
                if (find(commentMessages(req.get("USER_ID")), "APPCOMMENT_ID", req.get("MSG_ID")) == null) {
                    return result("02");
                }
                readMessages.add(req.get("USER_ID") + "/" + req.get("MSG_ID"));
                return result("01");
            case "appReleaseInt/getRelease":
                return release("release");
            default:
                return release("fix");
        }
    }

    private Map<String, Object> login(Request req) {
        Map<String, Object> user = find(users, "PHONE", req.get("PHONE"));
        if (user == null) {
            return result("02");
        }
        if (!req.get("PASSWD").equals(user.get("PASSWD"))) {
            return result("04");
        }
        Map<String, Object> pd = new LinkedHashMap<>(user);
        pd.remove("PASSWD");
        Map<String, Object> reply = result("01");
        reply.put("pd", pd);
        return reply;
    }

    private Map<String, Object> uploadPhoto(Request req) {
        Map<String, Object> user = find(users, "USER_ID", req.get("USER_ID"));
        List<Integer> files = req.files("fileF");
        if (user == null) {
            return result("02");
        }
        if (files.isEmpty()) {
            return result("04");
        }
        user.put("PHOTOS", store("uploadFiles/photos/", req, files.get(0)));
        return result("01");
    }

    private Map<String, Object> updateInfo(Request req) {
        Map<String, Object> user = find(users, "USER_ID", req.get("USER_ID"));
        String field = req.get("INFONAME");
        String value = req.get("VALUE");
        if (user == null) {
            return result("02");
        }
        if (!field.equals("NAME") && !field.equals("PHONE")) {
            return result("04");
        }
        Map<String, Object> owner = find(users, "PHONE", value);
        if (field.equals("PHONE") && owner != null && owner != user) {
            return result("04");
        }
        user.put(field, value);
        return result("01");
    }

    private Map<String, Object> updatePassword(Request req) {
        Map<String, Object> user = find(users, "USER_ID", req.get("USER_ID"));
        if (user == null) {
            return result("02");
        }
        if (!req.get("oldPWD").equals(user.get("PASSWD"))) {
            return result("04");
        }
        user.put("PASSWD", req.get("newPWD"));
        return result("01");
    }

    /** A new post waits for review (STATUS "0"); its pictures' paths are joined by commas. */
    private Map<String, Object> uploadPost(Request req) {
        if (find(users, "USER_ID", req.get("USER_ID")) == null) {
            return result("02");
        }
        List<String> paths = new ArrayList<>();
        for (int index : req.files("fileFs")) {
            paths.add(store("uploadFiles/bbs/", req, index));
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("APPBBSDOC_ID", newId());
        post.put("CREATEUSER", req.get("USER_ID"));
        post.put("NAME", req.get("USERNAME"));
        post.put("CONTENT", req.get("CONTENT"));
        post.put("PATH", String.join(",", paths));
        post.put("STATUS", "0");
        post.put("CREATETIME", now());
        post.put("LIKECOUNT", 0L);
        posts.add(0, post);
        return result("01");
    }

    private Map<String, Object> audit(Request req) {
        Map<String, Object> post = find(posts, "APPBBSDOC_ID", req.get("APPBBSDOC_ID"));
        String status = req.get("STATUS");
        if (post == null) {
            return result("02");
        }
        if (!status.equals("1") && !status.equals("2")) {
            return result("04");
        }
        post.put("STATUS", status);
        return result("01");
    }

    /** BBSDOC_ID names a post or a comment. */
    private Map<String, Object> addLike(Request req) {
        Map<String, Object> liked = find(posts, "APPBBSDOC_ID", req.get("BBSDOC_ID"));
        if (liked == null) {
            liked = find(comments, "APPCOMMENT_ID", req.get("BBSDOC_ID"));
        }
        if (liked == null) {
            return result("02");
        }
        liked.put("LIKECOUNT", ((Number) liked.get("LIKECOUNT")).longValue() + 1);
        return result("01");
    }

    private Map<String, Object> addComment(Request req) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("APPCOMMENT_ID", newId());
        comment.put("PARENT_ID", req.get("PARENT_ID").isEmpty() ? "0" : req.get("PARENT_ID"));
        for (String name : new String[]{"USER_ID", "USER_NAME", "DOC_ID", "DOC_TITLE", "DOC_PUBURL", "COM_CONTENT", "TYPE"}) {
            comment.put(name, req.get(name));
        }
        comment.put("POST_TIME", now());
        comment.put("LIKECOUNT", 0L);
        comments.add(0, comment);
        return result("01");
    }

    private Map<String, Object> commentList(List<Map<String, Object>> found) {
        List<Map<String, Object>> pdList = new ArrayList<>();
        for (Map<String, Object> comment : found) {
            pdList.add(commentView(comment));
        }
        Map<String, Object> reply = result(found.isEmpty() ? "02" : "01");
        reply.put("commsize", found.size());
        reply.put("pdList", pdList);
        return reply;
    }

    /** The comments that reply to the user's comments, or that comment on the user's posts. */
    private List<Map<String, Object>> commentMessages(String userId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            Map<String, Object> parent = find(comments, "APPCOMMENT_ID", comment.get("PARENT_ID"));
            Map<String, Object> post = "1".equals(comment.get("TYPE")) ? find(posts, "APPBBSDOC_ID", comment.get("DOC_ID")) : null;
            Object addressee = parent != null ? parent.get("USER_ID") : post != null ? post.get("CREATEUSER") : null;
            if (!userId.isEmpty() && userId.equals(addressee)) {
                found.add(comment);
            }
        }
        return found;
    }

    private Map<String, Object> messageCount(String userId) {
        if (find(users, "USER_ID", userId) == null) {
            return result("02");
        }
        int unread = 0;
        for (Map<String, Object> comment : commentMessages(userId)) {
            if (!readMessages.contains(userId + "/" + comment.get("APPCOMMENT_ID"))) {
                unread++;
            }
        }
        Map<String, Object> reply = result("01");
        reply.put("commMsgCount", String.valueOf(unread));
        reply.put("sysMsgCount", String.valueOf(sysMessages.size()));
        reply.put("auditMsgCount", String.valueOf(filter(filter(posts, "CREATEUSER", userId), "STATUS", "0").size()));
        return reply;
    }

    private Map<String, Object> release(String which) {
        Map<String, Object> reply = result("01");
        reply.put("pd", releases.get(which));
        return reply;
    }

    // ---- views and helpers ----

    private interface View {
        Map<String, Object> of(Map<String, Object> row);
    }

    /** One page (NEXTPAGE, from 1) of PAGE_SIZE rows, numbered by ROW_ID. */
    private Map<String, Object> page(List<Map<String, Object>> rows, Request req, View view) {
        int page = req.get("NEXTPAGE").isEmpty() ? 1 : Integer.parseInt(req.get("NEXTPAGE"));
        int from = Math.min((page - 1) * PAGE_SIZE, rows.size());
        int to = Math.min(from + PAGE_SIZE, rows.size());
        List<Map<String, Object>> varList = new ArrayList<>();
        for (int i = from; i < to; i++) {
            Map<String, Object> row = new LinkedHashMap<>(view.of(rows.get(i)));
            row.put("ROW_ID", i + 1);
            varList.add(row);
        }
        Map<String, Object> reply = result(varList.isEmpty() ? "02" : "01");
        reply.put("hasNextPage", to < rows.size());
        reply.put("varList", varList);
        return reply;
    }

    private Map<String, Object> single(Map<String, Object> post) {
        if (post == null) {
            return result("02");
        }
        Map<String, Object> reply = result("01");
        reply.put("pd", postView(post));
        return reply;
    }

    private Map<String, Object> postView(Map<String, Object> post) {
        Map<String, Object> view = new LinkedHashMap<>(post);
        view.put("PUBTIME", post.get("CREATETIME"));
        view.put("PHOTOS", photoOf(post.get("CREATEUSER")));
        view.put("COMMENTCOUNT", filter(comments, "DOC_ID", (String) post.get("APPBBSDOC_ID")).size());
        return view;
    }

    private Map<String, Object> commentView(Map<String, Object> comment) {
        Map<String, Object> view = new LinkedHashMap<>(comment);
        Map<String, Object> parent = find(comments, "APPCOMMENT_ID", comment.get("PARENT_ID"));
        if (parent != null) {
            view.put("PARENTUSER", parent.get("USER_NAME"));
        }
        view.put("PHOTOS", photoOf(comment.get("USER_ID")));
        return view;
    }

    private Map<String, Object> messageView(Map<String, Object> comment, String userId) {
        Map<String, Object> view = commentView(comment);
        view.put("P_READSTATUS", readMessages.contains(userId + "/" + comment.get("APPCOMMENT_ID")) ? "1" : "0");
        return view;
    }

    private Object photoOf(Object userId) {
        Map<String, Object> user = find(users, "USER_ID", userId);
        return user == null ? "null" : user.get("PHOTOS");
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String field, Object value) {
        for (Map<String, Object> row : rows) {
            if (value != null && value.equals(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    private String store(String folder, Request req, int index) {
        String fileName = req.fileNames.get(index)[1];
        int dot = fileName.lastIndexOf('.');
        String path = folder + newId() + (dot < 0 ? "" : fileName.substring(dot));
        uploads.put(path, req.fileBytes.get(index));
        return path;
    }

    private static Map<String, Object> result(String code) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", code);
        return reply;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
