/*
 * Declares a final config type that adds no members to BaseConfig.
 */
package app.config;

import app.core.BaseConfig;

public final class AppConfig extends BaseConfig {
}
