/*
 * Provider whose get creates a new TextStateMapper on each call and returns it after Qd.h_2.e. The
 * constructor keeps no state.
 */
package app.address.ui;

import app.address.di.MapperFactory;
import app.compose.TextStateMapper;

public final class ParamsProvider implements Qd.e_2 {
    public ParamsProvider(MapperFactory module) {
    }

    @Override
    public final Object get() {
        TextStateMapper mapper = (TextStateMapper) Qd.h_2.e(
                new TextStateMapper()
        );

        return mapper;
    }
}
