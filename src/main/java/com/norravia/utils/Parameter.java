/*
 * Header constants only; DialogKhalafi sends its saved cookie under COOKIE so the site can tie the
 * typed captcha to the session it opened.
 */
package com.norravia.utils;

/**
 * Header names of the traffic police site's session, used by KhalafiFragment and DialogKhalafi.
 */
public final class Parameter {
    // The response header that carries the session cookie.
    public static final String SET_COOKIE = "Set-Cookie";
    // The request header that sends the session cookie back.
    public static final String COOKIE = "Cookie";
    // One more request header sent with the captcha request, with a browser-like value.
    public static final String USER_AGENT = "User-Agent";
    /**
     * Sent as the whole value of the USER_AGENT header.
     */
    public static final String USER_AGENT_VALUE = "Mozilla/5.0 (Linux; Android 9) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0 Mobile Safari/537.36";
}
