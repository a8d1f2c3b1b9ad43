/*
 * Provider whose get creates a new ContainerModifierMapper on each call, passes it through
 * Qd.h_2.e and returns it. The constructor keeps nothing.
 */
package app.address.ui;

import app.address.di.MapperFactory;
import app.compose.ContainerModifierMapper;
import app.convert.Transformer;

public final class StateFactory implements Qd.e_2 {
    public StateFactory(MapperFactory module) {
    }

    @Override
    public final Object get() {
        Transformer mapper = (Transformer) Qd.h_2.e(new ContainerModifierMapper());
        return mapper;
    }
}
