// Stand-in for PLDroidPlayer 2.x (com.pili.pldroid.player): the player option set, kept as named values.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Object> values = new HashMap<>();

    /**
     * Values are only stored here; nothing reads them.
     */
    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }
}
