package alert.dialog;

import app.cart.CartManager;

import androidx.lifecycle.D_2;
import androidx.lifecycle.I_2;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.m_2;

public final class ScreenViewModel extends g0_2 {

    private final D_2 uiState;
    private final I_2 stateHolder;
    /**
     * expanded and collapsed are set independently; nothing here prevents both from being true.
     */
    private boolean expanded;
    private boolean collapsed;

    public ScreenViewModel() {
        // The UI state is derived once, at construction, from the shared cart items flow.
        this.uiState = m_2.b(CartManager.instance.getCartItemsFlow(), null, 0L, 3, null);
        this.stateHolder = new I_2(); // Initialize empty
    }

    public final D_2 getUiState() {
        return this.uiState;
    }

    public final I_2 getStateHolder() {
        return this.stateHolder;
    }

    public final boolean getExpanded() {
        return this.expanded;
    }

    public final boolean getCollapsed() {
        return this.collapsed;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
