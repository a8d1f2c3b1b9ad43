/*
 * Holds a set built from the GET and HEAD request methods, a PluginLogger with a fixed name, and a
 * check of whether a StatusCode is one of five redirect statuses.
 */
package httpclient;

import http.RequestMethod;
import http.StatusCode;

import java.util.Set;

import kotlin.collections.SetsKt;

import logging.PluginLogger;

import loggers.PluginLoggers;

public abstract class HttpRedirectKeys {
    /**
     * Holds RequestMethod values, GET and HEAD, not StatusCode values.
     */
    private static final Set redirectStatusCodes = SetsKt.i(new RequestMethod[]{RequestMethod.Companion.getGet(), RequestMethod.Companion.getHead()});
    private static final PluginLogger redirectKey = PluginLoggers.create("io.ktor.client.plugins.HttpRedirect");

    public static final Set getRedirectStatusCodes() {
        return redirectStatusCodes;
    }

    public static final PluginLogger getRedirectKey() {
        return redirectKey;
    }

    private static final boolean matchesRedirectMethod(StatusCode v) {
        int method = v.getValue();
        // Compares integer values, so any StatusCode carrying the same value as moved permanently,
        // found, temporary redirect, permanent redirect or see other matches, even as a different
        // instance.
        return method == StatusCode.Companion.getMovedPermanently().getValue() || method == StatusCode.Companion.getFound().getValue() || method == StatusCode.Companion.getTemporaryRedirect().getValue() || method == StatusCode.Companion.getPermanentRedirect().getValue() || method == StatusCode.Companion.getSeeOther().getValue();
    }

    public static final boolean isRedirectMethod(StatusCode v) {
        return matchesRedirectMethod(v);
    }
}
