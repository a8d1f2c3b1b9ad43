package wallet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garvatro.components.interfaces.component.ComponentCallback
import app.wallet.WalletComponentConfig

internal class ComponentHolder private constructor() {
    /**
     * Holds the default callback until createCoordinator stores a config's callback; Compose state
     * lets readers of component recompose when it changes.
     */
    private val componentState: MutableState<ComponentCallback> = mutableStateOf(ComponentCallback.createDefault())
    
    val component: ComponentCallback
        get() = componentState.value

    /**
     * Stores the config's component callback and creates a coordinator for the config.
     * @param config The wallet component config
     * @return Configured InputFieldStyle instance
     */
    fun createCoordinator(config: WalletComponentConfig): InputFieldStyle {
        // Each call replaces the stored callback, so the most recent config wins.
        componentState.value = config.componentCallback
        return InputFieldStyle(config)
    }

    companion object {
        private val instance: Lazy<ComponentHolder> = lazy { ComponentHolder() }
        
        /**
         * Returns the singleton instance of ComponentHolder.
         * @return ComponentHolder instance
         */
        fun getInstance(): ComponentHolder = instance.value
    }
}
