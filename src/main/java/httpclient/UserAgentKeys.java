/*
 * Exposes one PluginLogger, created once when the class initializes, under a fixed user-agent
 * plugin name.
 */
package httpclient;

import logging.PluginLogger;

import loggers.PluginLoggers;

public abstract class UserAgentKeys {
    private static final PluginLogger userAgentKey = PluginLoggers.create("io.ktor.client.plugins.UserAgent");

    public static final PluginLogger getUserAgentKey() {
        return userAgentKey;
    }
}
