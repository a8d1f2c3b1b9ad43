/*
 * Builds a new ContentViewModel on each get call, pulling one value from each of six providers at
 * that moment. The provider fields keep the order of the constructor, and that order must match
 * the ContentViewModel parameters: the first two values are cast to Transformer, then Storage,
 * Reporter, InputComponentStyle and ResourceProvider.
 */
package app.di;

import factory.InstanceProvider;

import provider.DependencyProvider;

import app.convert.Transformer;

import reporting.Reporter;

import resources.ResourceProvider;

import storage.Storage;

import textfield.InputComponentStyle;

/**
 * A factory for creating ContentViewModel instances with all dependencies injected.
 */
public final class ServiceFactory implements InstanceProvider<ContentViewModel> {
    private final DependencyProvider dispatcherProvider;
    private final DependencyProvider scopeProvider;
    private final DependencyProvider storageProvider;
    private final DependencyProvider reporterProvider;
    private final DependencyProvider configProvider;
    private final DependencyProvider clockProvider;

    public ServiceFactory(
            DependencyProvider dispatcherProvider,
            DependencyProvider scopeProvider,
            DependencyProvider storageProvider,
            DependencyProvider reporterProvider,
            DependencyProvider configProvider,
            DependencyProvider clockProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.scopeProvider = scopeProvider;
        this.storageProvider = storageProvider;
        this.reporterProvider = reporterProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
}

    @Override
    public final ContentViewModel get() {
        // Each provider's get runs on every call, in argument order, with nothing cached in this
        // factory; a value of the wrong type makes its cast throw ClassCastException.
        return new ContentViewModel(
                (Transformer) this.dispatcherProvider.get(),
                (Transformer) this.scopeProvider.get(),
                (Storage) this.storageProvider.get(),
                (Reporter) this.reporterProvider.get(),
                (InputComponentStyle) this.configProvider.get(),
                (ResourceProvider) this.clockProvider.get()
        );
    }
}
