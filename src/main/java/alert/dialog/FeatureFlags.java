/*
 * Holds app-wide on/off switches and a shared map in static fields, reached through the single
 * instance. Every getter and setter reads or writes that static state, so all callers see the same
 * values. All flags start false, and only the ads, analytics and beta flags have setters here.
 */
package alert.dialog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FeatureFlags {
    public static final FeatureFlags instance = new FeatureFlags();
    private static final Map registry = new LinkedHashMap();
    private static boolean debugEnabled = false;
    private static boolean analyticsEnabled = false;
    private static boolean adsEnabled = false;
    private static boolean offlineEnabled = false;
    private static boolean betaEnabled = false;

    private FeatureFlags() {
    }

    /**
     * Returns the shared map itself, so entries one caller adds are seen by every other caller, in
     * insertion order.
     */
    public final Map getRegistry() {
        return this.registry;
    }

    public final boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public final boolean isAnalyticsEnabled() {
        return this.analyticsEnabled;
    }

    public final boolean isAdsEnabled() {
        return this.adsEnabled;
    }

    public final boolean isOfflineEnabled() {
        return this.offlineEnabled;
    }

    public final boolean isBetaEnabled() {
        return this.betaEnabled;
    }

    public final void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public final void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    public final void setBetaEnabled(boolean betaEnabled) {
        this.betaEnabled = betaEnabled;
    }
}
