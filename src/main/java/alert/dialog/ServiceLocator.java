/*
 * Hands out one shared DefaultSortByItemFactory, created when the class loads, through the
 * singleton instance.
 */
package alert.dialog;

import sorting.DefaultSortByItemFactory;

import sorting.SortByItemFactory;

public final class ServiceLocator {
    public static final ServiceLocator instance = new ServiceLocator();
    private static final SortByItemFactory service = new DefaultSortByItemFactory();

    private ServiceLocator() {}

    public final SortByItemFactory getService() {
        return service;
    }
}
