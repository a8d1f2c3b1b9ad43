/*
 * Provider whose get creates a new ContentMapper on each call and returns it after passing it
 * through Qd.h_2.e. No instance is kept between calls.
 */
package app.address.ui;

import app.address.di.MapperFactory;
import app.compose.ContentMapper;

public final class ProviderFactory implements Qd.e_2 {
    public final MapperFactory appModule;

    public ProviderFactory(MapperFactory param1) {
        this.appModule = param1;
    }

    @Override
    public final Object get() {
        ContentMapper mapper =
                (ContentMapper) Qd.h_2.e(
                        new ContentMapper()
                );

        return mapper;
    }
}
