/*
 * Exposes one PluginLogger, created once when the class initializes, under a fixed plugin name
 * string.
 */
package httpclient;

import logging.PluginLogger;

import loggers.PluginLoggers;

public abstract class HttpPlainTextKeys {
    public static final PluginLogger getPlainTextKey() {
        return plainTextKey;
    }

    private static final PluginLogger plainTextKey = PluginLoggers.create("io.ktor.client.plugins.HttpPlainText");
}
