// Stand-in for the app's own server: the configuration parameters - exchange/configParam and
// gpc/configParam (switches, minimums, fees and ratios that the wallet, exchange and send screens
// read from "param").
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Both endpoints answer every parameter in Store.params; the modules that follow a key set it. */
public class ConfigModule {

    private final StubServer server;
    private final Store store;

    public ConfigModule(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public void register() {
        server.tokenRoute("exchange/configParam", this::configParam);
        server.tokenRoute("gpc/configParam", this::configParam);
    }

    JsonObject configParam(StubServer.Call c) {
        JsonObject param = new JsonObject();
        for (Map.Entry<String, String> e : store.params.entrySet()) {
            param.addProperty(e.getKey(), e.getValue());
        }
        JsonObject o = StubServer.ok();
        o.add("param", param);
        return o;
    }
}
