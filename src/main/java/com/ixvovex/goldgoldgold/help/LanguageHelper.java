/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixvovex.goldgoldgold.help;

public class LanguageHelper {
}
