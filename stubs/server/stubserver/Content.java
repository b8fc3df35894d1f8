// Part of the server stand-in for the app's backend: app versions, the pop-up advert, push topics and uploads.
//
// /api/getVersions answers the newest known version of the asked type when it is newer than the app's
// version_number, with the highest force_level among the newer ones; otherwise force_level 0. Type 4 (this app)
// starts with version 11 only, so there is no update until addVersion adds one. The pop-up starts without an
// advert (time 0 shows per day). Push topics: alias "d<userid>", tags "driver" plus "fastdriver" (isdriver 1/3)
// and/or "crossdriver" (2/3). Uploads: /api/getuploadtoken issues a token for one file name; the Qiniu stand-in
// posts the file (multipart token, key, file) to "/" of the upload host through the same proxy; the stand-in
// keeps the bytes and serves them at http://app.sample.example/files/<key>.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Content {
    public static class Version {
        public int type, number, forceLevel;
        public String url, title, zTitle, descriptions, zDescriptions;
    }

    private final StubServer srv;
    private final List<Version> versions = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();   // upload token -> file name
    private final Map<String, byte[]> files = new HashMap<>();
    private String popUrl = "", popUrlBo = "", lUrl = StubServer.BASE + "/carowner", lUrlLang = StubServer.BASE + "/carowner/Tibetan";
    private int popTimes;

    Content(StubServer srv) {
        this.srv = srv;
        addVersion(4, 11, 0, StubServer.BASE + "/files/qzd_fastdriver.apk", "1.7.1", "1.7.1", "", "");
        srv.api("/api/getVersions", false, r -> {
            Version newest = null;
            int level = 0;
            for (Version v : versions) {
                if (v.type != r.i("type", 0) || v.number <= r.i("version_number", 0)) continue;
                level = Math.max(level, v.forceLevel);
                if (newest == null || v.number > newest.number) newest = v;
            }
            if (newest == null)
                return StubServer.ok(StubServer.o("info", StubServer.o("force_level", 0, "url", "", "title", "", "z_title", "",
                        "descriptions", "", "z_descriptions", "")));
            return StubServer.ok(StubServer.o("info", StubServer.o("force_level", level, "url", newest.url, "title", newest.title,
                    "z_title", newest.zTitle, "descriptions", newest.descriptions, "z_descriptions", newest.zDescriptions)));
        });
        srv.api("/api/popups", false, r -> StubServer.ok(StubServer.o("url", r.i("lang", 1) == 2 ? popUrlBo : popUrl,
                "l_url", lUrl, "l_url_lang", lUrlLang, "now", System.currentTimeMillis() / 1000, "time", popTimes)));
        srv.api("/api/gettopic", true, r -> {
            List<String> tags = new ArrayList<>();
            tags.add("driver");
            if (r.acc.isdriver == 1 || r.acc.isdriver == 3) tags.add("fastdriver");
            if (r.acc.isdriver == 2 || r.acc.isdriver == 3) tags.add("crossdriver");
            return StubServer.ok(StubServer.o("info", StubServer.o("tag", tags, "alias", "d" + r.acc.id)));
        });
        srv.api("/api/getuploadtoken", true, r -> {
            String token = Accounts.hex(16), name = "head/" + r.acc.id + "_" + System.currentTimeMillis() + ".jpg";
            tokens.put(token, name);
            return StubServer.ok(StubServer.o("token", token, "filename", name));
        });
        srv.api("/api/uploadhead_a", true, r -> {
            if (!files.containsKey(r.s("head"))) return StubServer.err("文件不存在");
            r.acc.head = StubServer.BASE + "/files/" + r.s("head");
            return StubServer.ok(StubServer.o("url", r.acc.head));
        });
    }

    /** The Qiniu upload: 200 {"key","hash"} for a token this stand-in issued, else 401 {"error"}. */
    JSONObject qiniuUpload(StubServer.Req r) throws Exception {
        synchronized (srv) {
            String name = tokens.get(r.s("token")), key = r.f.containsKey("key") ? r.s("key") : name;
            byte[] data = r.files.get("file");
            if (name == null) return StubServer.o("error", "invalid token");
            if (!name.equals(key)) return StubServer.o("error", "key doesn't match with scope");
            if (data == null) return StubServer.o("error", "file is missing");
            files.put(key, data);
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) hash.append(String.format("%02x", b));
            return StubServer.o("key", key, "hash", hash.toString());
        }
    }

    static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : p.endsWith(".png") ? "image/png"
                : p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    // ---- Java API for tests ----

    /** A stored file (uploaded, or put by putFile), or null. */
    public byte[] file(String key) {
        synchronized (srv) {
            return files.get(key);
        }
    }

    /** Stores a file served at http://app.sample.example/files/<key> (e.g. the APK of a new version). */
    public void putFile(String key, byte[] data) {
        synchronized (srv) {
            files.put(key, data);
        }
    }

    /** Adds a version; type 4 is this app, number its versionCode, forceLevel 1 optional / 2 forced. */
    public void addVersion(int type, int number, int forceLevel, String url, String title, String zTitle,
                           String descriptions, String zDescriptions) {
        synchronized (srv) {
            Version v = new Version();
            v.type = type;
            v.number = number;
            v.forceLevel = forceLevel;
            v.url = url;
            v.title = title;
            v.zTitle = zTitle;
            v.descriptions = descriptions;
            v.zDescriptions = zDescriptions;
            versions.add(v);
        }
    }

    /** The advert (Chinese and Tibetan page), the car-owner pages and how many times a day it may show. */
    public void setPopup(String url, String urlBo, String lUrl, String lUrlLang, int timesPerDay) {
        synchronized (srv) {
            popUrl = url;
            popUrlBo = urlBo;
            this.lUrl = lUrl;
            this.lUrlLang = lUrlLang;
            popTimes = timesPerDay;
        }
    }
}
