// Small replacement for PersistentCookieJar's ClearableCookieJar, for this build.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** A cookie jar that can forget every cookie it holds. */
public interface ClearableCookieJar extends CookieJar {
    void clear();
}
