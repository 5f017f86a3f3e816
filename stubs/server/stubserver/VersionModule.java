// Stand-in for the app's own server: the version service - versionservice/getVersionInfo (up to
// date / update offered / update required / maintenance, and the server URLs the app uses from
// then on), versionservice/getCountryCodes (dialling codes for the phone pickers) - and the
// contact-us form (guest server/contactUs and the logged-in user/contactUs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getVersionInfo compares the versionNum the app sends with the Store's latest and minimum
 * versions: older than the minimum gives 20003 (mustUpdated), older than the latest 20002
 * (notice), otherwise 20001; a maintenance window in force gives 30001 with
 * notificationInfo{startTime,endTime} (epoch millis as strings). Store.setVersionReply forces one
 * of these codes. Every 20001-20003 reply carries versionInfo with serverUrl = the server's
 * "api/" root, cloudServiceUrl = its root, the H5 roots and encryption:false. The back office
 * publishes a version ({@link #release}) or a maintenance window ({@link #maintain}).
 */
public class VersionModule {

    private final StubServer server;
    private final Store store;

    public VersionModule(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public void register() {
        server.pathRoute("/versionservice/getVersionInfo", this::getVersionInfo);
        server.pathRoute("/versionservice/getCountryCodes", this::getCountryCodes);
        server.pathRoute("/server/contactUs", this::contactUs);
        server.tokenRoute("user/contactUs", this::contactUs);
    }

    JsonObject getVersionInfo(StubServer.Call c) {
        String appVersion = c.str("versionNum").trim();
        long now = System.currentTimeMillis();
        long[] window = store.maintenance();
        String latest = store.latestVersion();
        String code = store.versionReply();
        if (code == null) {
            if (window != null && window[0] <= now) {
                code = "30001";
            } else if (!appVersion.isEmpty() && Store.compareVersions(appVersion, store.minVersion()) < 0) {
                code = "20003";
            } else if (!appVersion.isEmpty() && Store.compareVersions(appVersion, latest) < 0) {
                code = "20002";
            } else {
                code = "20001";
            }
        }
        boolean update = "20002".equals(code) || "20003".equals(code);
        // The version offered: the latest one, or - when an update is forced but the app is not
        // older than the latest - the app's own version with its last part raised by one.
        String offered = latest;
        if (update && !appVersion.isEmpty() && Store.compareVersions(appVersion, latest) >= 0) {
            offered = nextVersion(appVersion);
        }
        if (!update && !appVersion.isEmpty() && Store.compareVersions(appVersion, latest) > 0) {
            offered = appVersion;
        }

        JsonObject reply = StubServer.error(code);
        JsonObject info = new JsonObject();
        info.addProperty("versionNum", offered);
        String[] content = store.updateContent();
        // Without texts set in the Store, an update names the version offered.
        info.addProperty("updateContentEn", content[0].isEmpty() && update ? "Version " + offered + " is available." : content[0]);
        info.addProperty("updateContentCn", content[1].isEmpty() && update ? "新版本 " + offered + " 已发布。" : content[1]);
        info.addProperty("updateContentHk", content[2].isEmpty() && update ? "新版本 " + offered + " 已發佈。" : content[2]);
        info.addProperty("updateLink", server.baseUrl() + "download/goldgoldgold-" + offered + ".apk");
        info.addProperty("mustUpdated", "20003".equals(code));
        info.addProperty("notice", update);
        info.addProperty("releaseTime", String.valueOf(store.releaseTime()));
        info.addProperty("packageSize", store.packageSize());
        info.addProperty("serverUrl", server.apiUrl());
        info.addProperty("serverUrl2", server.baseUrl() + "web/");
        info.addProperty("h5Url", server.h5Url());
        info.addProperty("h5Url2", server.baseUrl() + "activity");
        info.addProperty("h5Url3", server.baseUrl() + "site/");
        info.addProperty("cloudServiceUrl", server.cloudServiceUrl());
        info.addProperty("encryption", false);
        reply.add("versionInfo", info);
        if ("30001".equals(code)) {
            long start = window != null ? window[0] : now;
            long end = window != null ? window[1] : now + 60L * 60 * 1000;
            JsonObject n = new JsonObject();
            n.addProperty("startTime", String.valueOf(start));
            n.addProperty("endTime", String.valueOf(end));
            reply.add("notificationInfo", n);
        }
        return reply;
    }

    /**
     * Publishes version as the latest; a mandatory one is also the oldest version allowed to run,
     * and the oldest allowed is never newer than the latest.
     */
    public void release(String version, boolean mandatory) {
        boolean below = Store.compareVersions(version, store.minVersion()) < 0;
        store.setLatestVersion(version, mandatory || below ? version : store.minVersion(), "", "", "", 0);
    }

    /** Puts the service in maintenance from now for the given minutes. */
    public void maintain(long minutes) {
        long now = System.currentTimeMillis();
        store.setMaintenance(now, now + minutes * 60_000);
    }

    static String nextVersion(String v) {
        String[] parts = v.split("[.]");
        int last = parts.length - 1;
        try {
            parts[last] = String.valueOf(Long.parseLong(parts[last].replaceAll("\\D.*$", "")) + 1);
        } catch (NumberFormatException e) {
            parts[last] = "1";
        }
        return String.join(".", parts);
    }

    JsonObject getCountryCodes(StubServer.Call c) {
        JsonObject reply = StubServer.ok();
        JsonArray list = new JsonArray();
        for (Store.Country k : store.countries()) {
            JsonObject o = new JsonObject();
            o.addProperty("countryCode", k.countryCode);
            o.addProperty("countryImg", k.countryImg);
            o.addProperty("countryNameCn", k.countryNameCn);
            o.addProperty("countryNameEn", k.countryNameEn);
            o.addProperty("countryNameHk", k.countryNameHk);
            o.addProperty("countryEnable", k.countryEnable);
            list.add(o);
        }
        reply.add("countryCodes", list);
        return reply;
    }

    /**
     * Keeps the enquiry (name, email, category, enquiry, accountNumber, device fields); the
     * logged-in form is filed under the user. An empty enquiry or e-mail is incomplete (00003).
     */
    JsonObject contactUs(StubServer.Call c) {
        if (c.str("enquiry").trim().isEmpty() || c.str("email").trim().isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String k : c.params.keySet()) {
            fields.put(k, c.str(k));
        }
        Store.Enquiry e = store.addEnquiry(c.user == null ? 0 : c.user.userId, fields);
        JsonObject reply = StubServer.ok();
        reply.addProperty("enquiryId", e.id);
        return reply;
    }
}
