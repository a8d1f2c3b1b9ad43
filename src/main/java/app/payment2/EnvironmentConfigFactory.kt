/*
 * Builds an EnvironmentConfig that wraps an Environment. get() pulls the environment from the
 * injected provider and hands it, with the NetworkModule, to the static provide method, which
 * constructs the config and returns the result of h_2.e on it.
 */
package app.payment2

import com.garvatro.components.interfaces.Environment
import config.EnvironmentConfig
import Xe.a_2
import Qd.e_2
import Qd.h_2

class EnvironmentConfigFactory(
    private val networkModule: NetworkModule,
    private val environmentProvider: a_2<Environment>
) : e_2<EnvironmentConfig> {
    companion object {
        @JvmStatic
        fun provideEnvironmentConfig(networkModule: NetworkModule, environment: Environment): EnvironmentConfig {
            return h_2.e(EnvironmentConfig(environment))
        }
    }

    override fun get(): EnvironmentConfig {
        return provideEnvironmentConfig(
            networkModule,
            environmentProvider.get()
        )
    }
}
