/*
 * Holds one MapperFactory in a final field and does nothing else.
 */
package app.address.ui;

import app.address.di.MapperFactory;

public final class ServiceHolder {
    public final MapperFactory service;

    public ServiceHolder(MapperFactory service) {
        this.service = service;
    }
}
