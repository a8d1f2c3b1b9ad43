/*
 * One callback receiving a raw map and zero or more analytics events.
 */
package app.listener;

import app.analytics.AnalyticsEvent;

import java.util.Map;

public interface Dispatcher {
    void dispatch(final Map map, final AnalyticsEvent... args);
}
