package com.ixvovex.goldgoldgold.tools;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a request parameter map through an Intent extra.
 */
public class SerializableMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<Object, Object> map;

    public Map<Object, Object> getMap() {
        return map;
    }

    public void setMap(Map<Object, Object> map) {
        this.map = map;
    }
}
