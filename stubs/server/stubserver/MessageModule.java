// Stand-in for the app's own server: messages and bulletins - pushMessage/listNewMessage (the
// bell list and unread count of the home page), pushMessage/listPushMessage (the message centre's
// account page, which reads the messages it shows) and the bulletin service's
// bulletinservice2/service/getBulletinInfoNewNumber (the newest bulletin the user has not read)
// and getBulletinInfo (the system notices, a page at a time).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Messages are added per user with Store.addMessage (a send's transaction message to the payee by
 * TransferModule, a payment request by QrModule); bulletins with Store.addBulletin.
 */
public class MessageModule {

    private final StubServer server;
    private final Store store;

    public MessageModule(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public void register() {
        server.tokenRoute("pushMessage/listNewMessage", this::listNewMessage);
        server.tokenRoute("pushMessage/listPushMessage", this::listPushMessage);
        server.pathRoute("/bulletinservice2/service/getBulletinInfoNewNumber", this::getBulletinInfoNewNumber);
        server.pathRoute("/bulletinservice2/service/getBulletinInfo", this::getBulletinInfo);
    }

    public static JsonObject messageJson(Store.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.messageId);
        o.addProperty("title", m.title);
        o.addProperty("content", m.content);
        o.addProperty("currency", m.currency);
        o.addProperty("currencyImg", m.currencyImg);
        o.addProperty("ext", m.ext);
        o.addProperty("createTime", m.createTime);
        o.addProperty("readMsg", m.readMsg);
        return o;
    }

    /**
     * One page (currentPage from 1, pageSize, default 10) of the user's messages, newest first,
     * with unReadNum = the user's unread messages and total = all of them.
     */
    JsonObject listNewMessage(StubServer.Call c) {
        int page = Math.max(1, c.integer("currentPage", 1));
        int size = Math.max(1, c.integer("pageSize", 10));
        List<Store.Message> all = store.messages(c.user.userId);
        int unread = 0;
        for (Store.Message m : all) {
            if (!m.readMsg) {
                unread++;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(messageJson(all.get(i)));
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("unReadNum", unread);
        reply.addProperty("total", all.size());
        reply.addProperty("currentPage", page);
        reply.add("list", list);
        return reply;
    }

    /**
     * One page (currentPage from 1, pageSize, default 10) of the user's messages, newest first,
     * each as it stood (readMsg false for a new one), with pageTotal; the messages of the page are
     * read from then on, so the unread count of listNewMessage falls.
     */
    JsonObject listPushMessage(StubServer.Call c) {
        int page = Math.max(1, c.integer("currentPage", 1));
        int size = Math.max(1, c.integer("pageSize", 10));
        List<Store.Message> all = store.messages(c.user.userId);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(messageJson(all.get(i)));
            all.get(i).readMsg = true;
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("total", all.size());
        reply.addProperty("currentPage", page);
        reply.addProperty("pageTotal", (all.size() + size - 1) / size);
        reply.add("list", list);
        return reply;
    }

    /**
     * One page (currentPage from 1, pageSize, default 10) of the bulletins, newest first, titled
     * in languageType as getBulletinInfoNewNumber does, in bulletinList; betop marks none.
     */
    JsonObject getBulletinInfo(StubServer.Call c) {
        int page = Math.max(1, c.integer("currentPage", 1));
        int size = Math.max(1, c.integer("pageSize", 10));
        int languageType = c.integer("languageType", 3);
        List<Store.Bulletin> all = store.bulletins();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Store.Bulletin b = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(b.id));
            o.addProperty("title", b.title(languageType));
            o.addProperty("summary", "");
            o.addProperty("imgUrl", b.imgUrl);
            o.addProperty("releaseStart", String.valueOf(b.createTime));
            o.addProperty("betop", false);
            o.addProperty("detailsType", b.detailsType);
            o.addProperty("pdfUrl", b.pdfUrl);
            o.addProperty("h5Url", b.h5Url);
            list.add(o);
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("total", all.size());
        reply.add("bulletinList", list);
        return reply;
    }

    /**
     * newBulletin: the newest bulletin userId has not read, titled in languageType (1 simplified
     * Chinese, 2 traditional Chinese, otherwise English), or null; newNumber: how many are unread.
     */
    JsonObject getBulletinInfoNewNumber(StubServer.Call c) {
        int userId = c.integer("userId", 0);
        int languageType = c.integer("languageType", 3);
        Store.Bulletin newest = null;
        int unread = 0;
        for (Store.Bulletin b : store.bulletins()) {
            if (!b.readBy.contains(userId)) {
                unread++;
                if (newest == null) {
                    newest = b;
                }
            }
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("newNumber", unread);
        if (newest == null) {
            reply.add("newBulletin", JsonNull.INSTANCE);
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(newest.id));
            o.addProperty("title", newest.title(languageType));
            o.addProperty("detailsType", newest.detailsType);
            o.addProperty("h5Url", newest.h5Url);
            o.addProperty("pdfUrl", newest.pdfUrl);
            o.addProperty("imgUrl", newest.imgUrl);
            o.addProperty("createTime", newest.createTime);
            reply.add("newBulletin", o);
        }
        return reply;
    }
}
