/*
 * Supplies an input-field mapper on demand. Each get asks the two injected providers for a
 * TextStateMapper and a Transformer and hands both to appModule.createInputFieldMapper. It returns
 * that result after passing it through Qd.h_2.e. Nothing is cached here, so every call repeats all
 * three steps.
 */
package app.address.ui;

import app.address.di.MapperFactory;
import app.compose.TextStateMapper;
import app.convert.Transformer;

public final class ClientProvider implements Qd.e_2 {
    public final MapperFactory appModule;
    public final Xe.a_2 clientRepository;
    public final Xe.a_2 stateFactory;

    public ClientProvider(
            MapperFactory param1,
            ParamsProvider param2,
            FormatPlugin param3) {
        this.appModule = param1;
        this.clientRepository = param2;
        this.stateFactory = param3;
    }

    @Override
    public final Object get() {
        // The casts throw ClassCastException if a provider yields another type.
        TextStateMapper repository =
                (TextStateMapper) clientRepository.get();
        Transformer formatter =
                (Transformer) stateFactory.get();

        return (Transformer) Qd.h_2.e(
                appModule.createInputFieldMapper(repository, formatter)
        );
    }
}
