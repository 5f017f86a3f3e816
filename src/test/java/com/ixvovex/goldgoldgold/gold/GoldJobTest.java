package com.ixvovex.goldgoldgold.gold;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvovex.goldgoldgold.JobTest;
import com.ixvovex.goldgoldgold.bean.UserBean;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


import stubhost.Start;

/** The gold jobs' common steps: a demo user with a pay password, identity verified, logged in. */
public abstract class GoldJobTest extends JobTest {

    /**
     * Used both to set the user's pay password and to confirm trades, so the two must match.
     */
    static final String PAY_PASSWORD = "123456";

    /** Gives the demo user a pay password, an approved identity and the given USD account and credit limit, then logs in. */
    protected void logInWithGold(String usd, String creditLimit) throws Exception {
        int me = demoUserId();
        server.store().setPayPassword(me, PAY_PASSWORD);
        server.store().setKyc(me, 2, "Demo Real", "X1234567", "");
        server.store().setCreditLimit(me, creditLimit);
        if (usd != null) {
            server.store().credit(me, "USD", usd);
        }
        logIn(false, Start.PASSWORD);
    }

    /** Types the pay password on the shown keypad. */
    protected void enterPayPassword(String pwd) {
        // Each key is found by its digit label. The short settle lets one press land before the
        // next.
        for (char ch : pwd.toCharArray()) {
            phone.find(String.valueOf(ch)).performClick();
            phone.settle(100);
        }
        // Gives the check started by the last digit time to answer before the caller asserts on
        // its result.
        phone.settle(1500);
    }


    /**
     * Zero gives "0" whatever its scale. Other values lose trailing zeros and never use an
     * exponent, so 136.6800 gives "136.68" and 1E+2 gives "100".
     */
    protected static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    /** Buys grams of gold with USD as the gold screen would (credit/dealInit then dealCFM); returns the tradeId. */
    protected String buyOnCredit(String grams) throws Exception {
        JsonObject init = new JsonObject();
        init.addProperty("currency", "USD");
        init.addProperty("gold", grams);
        // The tradeId from dealInit ties the confirm to this quote. The confirm is sent with the
        // same pay password the user was given.
        String tradeId = post("credit/dealInit", init).get("tradeId").getAsString();
        JsonObject cfm = new JsonObject();
        cfm.addProperty("tradeId", tradeId);
        cfm.addProperty("userPayPwd", PAY_PASSWORD);
        post("credit/dealCFM", cfm);
        return tradeId;
    }

    /** Posts to a token endpoint of the stand-in in the logged-in session. */
    protected JsonObject post(String moduleAction, JsonObject body) throws Exception {
        // The session token is part of the path, so this works only after logIn.
        HttpURLConnection c = (HttpURLConnection) new URL(server.tokenUrl(UserBean.getUserBean().getSessionToken(),
                moduleAction)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx reply makes getInputStream throw, so a refused call fails the test rather than
        // returning a body.
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
