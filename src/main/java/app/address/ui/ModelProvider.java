/*
 * Provider whose get creates a new TextLabelMapper on every call, runs it through Qd.h_2.e and
 * returns it as a Transformer. No instance is kept in this class.
 */
package app.address.ui;

import app.address.di.MapperFactory;
import app.compose.TextLabelMapper;
import app.convert.Transformer;

public final class ModelProvider implements Qd.e_2 {
    public final MapperFactory appModule;

    public ModelProvider(MapperFactory appModule) {
        this.appModule = appModule;
    }

    @Override
    public final Object get() {
        TextLabelMapper labelMapper =
                new TextLabelMapper();
        Transformer mapper =
                (Transformer) Qd.h_2.e(labelMapper);
        return mapper;
    }
}
