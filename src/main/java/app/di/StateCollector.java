/*
 * Receives CardValidationResult values from a flow and writes their errors into the view model's
 * error state.
 */
package app.di;

import card.validation.CardValidationResult;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

/**
 * Collects validation results into the view model's error state.
 */
public final class StateCollector implements FlowCollector {
    /**
     * The view model whose error state each emitted result overwrites.
     */
    public final ContentViewModel viewModel;

    public StateCollector(ContentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Any other value type makes this cast throw ClassCastException.
        CardValidationResult result = (CardValidationResult) value;
        
        // Update validation state in ViewModel
        viewModel.getViewState().getErrorsState().getErrors().setValue(
            CollectionsKt.B0(result.getErrors())
        );
        
        // Returns Unit directly, so collection never suspends here.
        return Unit.INSTANCE;
    }


}
