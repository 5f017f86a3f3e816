// Stand-in for the app's own server: the user's contacts - user/friendsList (contacts grouped by
// initial, as the contacts tab reads them), user/addFriend, user/deleteFriend and
// user/searchFriend.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Contacts are the Store's per-user list of userIds (Store.addContact). friendsList answers
 * initials[{initial, friends[{name, realName, areaCode, phone, mail, accountNumber, portrait}]}]:
 * groups A-Z by the first letter of the name, "#" for any other first character, each group
 * sorted by name. A contact's name is the remark name given when it was added, if any.
 */
public class ContactsModule {

    private final StubServer server;
    private final Store store;
    /** Remark names: userId -> (contact's userId -> remark). */
    private final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();

    public ContactsModule(StubServer server) {
        this.server = server;
        this.store = server.store();
        StubServer.msg("01013", "This contact already exists", "该联系人已存在", "該聯繫人已存在");
    }

    public void register() {
        server.tokenRoute("user/friendsList", this::friendsList);
        server.tokenRoute("user/deleteFriend", this::deleteFriend);
        server.tokenRoute("user/addFriend", this::addFriend);
        server.tokenRoute("user/searchFriend", this::searchFriend);
    }

    static String initial(String name) {
        String n = name == null ? "" : name.trim();
        if (n.isEmpty()) {
            return "#";
        }
        char ch = Character.toUpperCase(n.charAt(0));
        return ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#";
    }

    public static JsonObject friendJson(Store.User f) {
        JsonObject o = new JsonObject();
        o.addProperty("name", f.name);
        o.addProperty("realName", f.realName);
        o.addProperty("areaCode", f.areaCode);
        o.addProperty("phone", f.phone);
        o.addProperty("mail", f.email);
        o.addProperty("accountNumber", f.accountNumber);
        o.addProperty("portrait", f.portrait);
        o.addProperty("userId", f.userId);
        o.addProperty("userType", f.userType);
        return o;
    }

    JsonObject friendsList(StubServer.Call c) {
        // "#" sorts after the letters, as the side index bar shows it.
        Map<String, List<Store.User>> groups = new TreeMap<>((a, b) -> {
            if (a.equals(b)) {
                return 0;
            }
            if ("#".equals(a)) {
                return 1;
            }
            if ("#".equals(b)) {
                return -1;
            }
            return a.compareTo(b);
        });
        List<Store.User> contacts = store.contacts(c.user.userId);
        for (Store.User f : contacts) {
            groups.computeIfAbsent(initial(name(c.user, f)), k -> new ArrayList<>()).add(f);
        }
        JsonArray initials = new JsonArray();
        for (Map.Entry<String, List<Store.User>> e : groups.entrySet()) {
            e.getValue().sort((a, b) -> name(c.user, a).compareToIgnoreCase(name(c.user, b)));
            JsonArray friends = new JsonArray();
            for (Store.User f : e.getValue()) {
                friends.add(friendJson(c.user, f));
            }
            JsonObject g = new JsonObject();
            g.addProperty("initial", e.getKey());
            g.add("friends", friends);
            initials.add(g);
        }
        JsonObject reply = StubServer.ok();
        reply.add("initials", initials);
        reply.addProperty("total", contacts.size());
        return reply;
    }

    /** The name userId sees for contact f: the remark name, else f's own name. */
    private String name(Store.User u, Store.User f) {
        String remark = remarks.getOrDefault(u.userId, new HashMap<>()).get(f.userId);
        return remark == null || remark.trim().isEmpty() ? f.name : remark.trim();
    }

    private JsonObject friendJson(Store.User u, Store.User f) {
        JsonObject o = friendJson(f);
        o.addProperty("name", name(u, f));
        return o;
    }

    /**
     * Removes the contact named by userPhoneOrMailOrAccountNumber (+ areaCode) or areaCode + phone;
     * 01016 if not a contact.
     */
    JsonObject deleteFriend(StubServer.Call c) {
        String who = c.str("userPhoneOrMailOrAccountNumber", "accountNumber", "phone");
        if (who.trim().isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Store.User f = store.findUser(c.str("areaCode"), who);
        if (f == null || !store.removeContact(c.user.userId, f.userId)) {
            return StubServer.error("01016");
        }
        remarks.getOrDefault(c.user.userId, new HashMap<>()).remove(f.userId);
        return StubServer.ok();
    }

    /**
     * Adds the user named by qrCodeString (a user's or a payment code), else by
     * userPhoneOrMailOrAccountNumber (+ areaCode) or areaCode + userPhone, with remarkName as the
     * name the caller sees. 01049 when there is no such user, 01013 when already a contact,
     * 00001 for oneself.
     */
    JsonObject addFriend(StubServer.Call c) {
        Store.User f = null;
        if (c.has("qrCodeString")) {
            Store.PayCode pay = store.payCode(c.str("qrCodeString"));
            f = pay != null ? store.user(pay.userId) : store.findByQrCode(c.str("qrCodeString"));
        }
        if (f == null) {
            f = store.findUser(c.str("areaCode"), c.str("userPhoneOrMailOrAccountNumber", "userPhone"));
        }
        if (f == null) {
            return StubServer.error("01049");
        }
        if (f.userId == c.user.userId) {
            return StubServer.error(StubServer.FAILED);
        }
        if (!store.addContact(c.user.userId, f.userId)) {
            return StubServer.error("01013");
        }
        remarks.computeIfAbsent(c.user.userId, k -> new HashMap<>()).put(f.userId, c.str("remarkName"));
        return StubServer.ok();
    }

    /**
     * friends[]: the caller's contacts whose name, real name, phone, e-mail or account number
     * contains keyWords (ignoring case), sorted by name.
     */
    JsonObject searchFriend(StubServer.Call c) {
        String key = c.str("keyWords").trim().toLowerCase();
        JsonArray friends = new JsonArray();
        if (!key.isEmpty()) {
            List<Store.User> contacts = store.contacts(c.user.userId);
            contacts.sort((a, b) -> name(c.user, a).compareToIgnoreCase(name(c.user, b)));
            for (Store.User f : contacts) {
                for (String s : new String[]{name(c.user, f), f.realName, f.phone, f.email, f.accountNumber}) {
                    if (s.toLowerCase().contains(key)) {
                        friends.add(friendJson(c.user, f));
                        break;
                    }
                }
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("friends", friends);
        return reply;
    }
}
