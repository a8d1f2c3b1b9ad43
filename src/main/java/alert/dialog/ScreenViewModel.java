/*
 * Screen state for a view: cart items exposed as LiveData, a one-shot boolean event holder, and
 * two independent expanded and collapsed flags.
 */
package alert.dialog;

import app.cart.CartManager;
import app.recycler.OneTimeEvent;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ScreenViewModel extends ViewModel {

    private final LiveData uiState;
    private final MutableLiveData<OneTimeEvent<Boolean>> stateHolder;
    private boolean expanded;
    private boolean collapsed;

    public ScreenViewModel() {
        // asLiveData collects the cart flow while the LiveData is observed.
        this.uiState = FlowLiveDataConversions.asLiveData(CartManager.INSTANCE.getCartItemsFlow());
        this.stateHolder = new MutableLiveData<>(); // Initialize empty
    }

    public final LiveData getUiState() {
        return this.uiState;
    }

    public final MutableLiveData<OneTimeEvent<Boolean>> getStateHolder() {
        return this.stateHolder;
    }

    public final boolean getExpanded() {
        return this.expanded;
    }

    public final boolean getCollapsed() {
        return this.collapsed;
    }

    /**
     * The setters never touch each other, so expanded and collapsed can both be true; both start
     * false.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
