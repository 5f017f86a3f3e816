package com.ixvovex.goldgoldgold.bean;

import java.io.Serializable;

/**
 * Common parent of the reply beans. It declares no JSON fields itself, because subclasses such
 * as VersionBean declare retCode on their own and Gson rejects a field name declared twice in
 * one class hierarchy.
 */
public class BaseBean implements Serializable {
}
