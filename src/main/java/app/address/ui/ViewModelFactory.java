/*
 * Supplies a button mapper. Each get asks four providers, in order, for two Transformers, a
 * ResourceProvider and a DesignTokens. It passes them to appModule.createButtonMapper and returns
 * the result through Qd.h_2.e.
 */
package app.address.ui;

import app.address.di.MapperFactory;
import design.tokens.DesignTokens;
import app.convert.Transformer;
import resources.ResourceProvider;

public final class ViewModelFactory implements Qd.e_2 {
    public final MapperFactory appModule;
    public final Xe.a_2 dependencyOne;
    public final Xe.a_2 dependencyTwo;
    public final Xe.a_2 dependencyThree;
    public final Xe.a_2 dependencyFour;

    public ViewModelFactory(
            MapperFactory param1,
            Xe.a_2 param2,
            Xe.a_2 param3,
            Xe.a_2 param4,
            Qd.e_2 param5) {
        this.appModule = param1;
        this.dependencyOne = param2;
        this.dependencyTwo = param3;
        this.dependencyThree = param4;
        this.dependencyFour = param5;
    }

    @Override
    public final Transformer get() {
        MapperFactory module = this.appModule;
        Transformer dep1 = (Transformer) this.dependencyOne.get();
        Transformer dep2 = (Transformer) this.dependencyTwo.get();
        ResourceProvider dep3 = (ResourceProvider) this.dependencyThree.get();
        DesignTokens dep4 = (DesignTokens) this.dependencyFour.get();
        return (Transformer) Qd.h_2.e(module.createButtonMapper(dep1, dep2, dep3, dep4));
    }
}
