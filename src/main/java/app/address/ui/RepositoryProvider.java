/*
 * Supplies a dropdown mapper built from two other mappers. Each get takes the left Transformer
 * from the ModelProvider and the right one from the StateFactory and combines them with
 * appModule.createDropdownMapper. It returns the result through Qd.h_2.e. Both providers construct
 * new mappers per get, so every call here constructs new inputs too.
 */
package app.address.ui;

import app.address.di.MapperFactory;
import app.convert.Transformer;

public final class RepositoryProvider implements Qd.e_2 {
    public final MapperFactory appModule;
    public final Xe.a_2 repositoryOne;
    public final Xe.a_2 repositoryTwo;

    public RepositoryProvider(
            MapperFactory param1,
            ModelProvider param2,
            StateFactory param3) {
        this.appModule = param1;
        this.repositoryOne = param2;
        this.repositoryTwo = param3;
    }

    @Override
    public final Object get() {
        MapperFactory factory = this.appModule;
        Transformer left  = (Transformer) this.repositoryOne.get();
        Transformer right = (Transformer) this.repositoryTwo.get();

        return (Transformer) Qd.h_2.e(
                factory.createDropdownMapper(left, right)
        );
    }
}
