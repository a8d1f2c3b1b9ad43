package card.validation

import com.garvatro.components.card.operations.error.OperationsError

/**
 * Sealed, so a when over CvvResult needs only Success and Failure.
 */
sealed class CvvResult {

    /**
     * Returned when input is valid
     */
    class Success(val value: Any) : CvvResult()

    /**
     * Returned when input is not valid
     */
    class Failure(val error: OperationsError) : CvvResult()
}
