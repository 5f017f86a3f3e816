// Stand-in for the app's own server: the user's contacts - user/friendsList (contacts grouped by
// initial, as the contacts tab reads them) and user/deleteFriend.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Contacts are the Store's per-user list of userIds (Store.addContact). friendsList answers
 * initials[{initial, friends[{name, realName, areaCode, phone, mail, accountNumber, portrait}]}]:
 * groups A-Z by the first letter of the name, "#" for any other first character, each group
 * sorted by name.
 */
public class ContactsModule {

    private final StubServer server;
    private final Store store;

    public ContactsModule(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public void register() {
        server.tokenRoute("user/friendsList", this::friendsList);
        server.tokenRoute("user/deleteFriend", this::deleteFriend);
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
            groups.computeIfAbsent(initial(f.name), k -> new ArrayList<>()).add(f);
        }
        JsonArray initials = new JsonArray();
        for (Map.Entry<String, List<Store.User>> e : groups.entrySet()) {
            e.getValue().sort((a, b) -> a.name.compareToIgnoreCase(b.name));
            JsonArray friends = new JsonArray();
            for (Store.User f : e.getValue()) {
                friends.add(friendJson(f));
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

    /** Removes the contact named by userPhoneOrMailOrAccountNumber (+ areaCode); 01016 if not a contact. */
    JsonObject deleteFriend(StubServer.Call c) {
        String who = c.str("userPhoneOrMailOrAccountNumber", "accountNumber");
        if (who.trim().isEmpty()) {
            return StubServer.error(StubServer.INCOMPLETE);
        }
        Store.User f = store.findUser(c.str("areaCode"), who);
        if (f == null || !store.removeContact(c.user.userId, f.userId)) {
            return StubServer.error("01016");
        }
        return StubServer.ok();
    }
}
