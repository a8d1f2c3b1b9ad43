/*
 * Describes one pointer's change between two input events: current and previous time, position and
 * pressed state, plus pressure, type, scroll delta and historical samples. Consumption lives in a
 * mutable ConsumedData that consume() sets and isConsumed reads, and copies share that same
 * object. Only the secondary constructor sets historical samples and the original event position.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package ui.pointer

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.ConsumedData
import androidx.compose.ui.input.pointer.HistoricalChange
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerType

class PointerInputChange
/**
 * The primary constructor leaves historicalChanges null and originalPosition Unspecified;
 * isInitiallyConsumed only seeds the consumed flags and is not kept as a property.
 */
internal constructor(
    val id: PointerId,
    val uptimeMillis: Long,
    val position: Offset,
    val pressed: Boolean,
    val pressure: Float,
    val previousUptimeMillis: Long,
    val previousPosition: Offset,
    val previousPressed: Boolean,
    isInitiallyConsumed: Boolean,
    val type: PointerType = PointerType.Touch,
    val scrollDelta: Offset = Offset.Unspecified
) {

    // The primary constructor and the property initializers run first, then this body, so these
    // two assignments are not overwritten.
    constructor(
        id: PointerId,
        uptimeMillis: Long,
        position: Offset,
        pressed: Boolean,
        pressure: Float,
        previousUptimeMillis: Long,
        previousPosition: Offset,
        previousPressed: Boolean,
        isInitiallyConsumed: Boolean,
        type: PointerType = PointerType.Touch,
        historical: List<HistoricalChange>,
        scrollDelta: Offset = Offset.Unspecified,
        originalEventPosition: Offset
    ) : this(
        id = id,
        uptimeMillis = uptimeMillis,
        position = position,
        pressed = pressed,
        pressure = pressure,
        previousUptimeMillis = previousUptimeMillis,
        previousPosition = previousPosition,
        previousPressed = previousPressed,
        isInitiallyConsumed = isInitiallyConsumed,
        type = type,
        scrollDelta = scrollDelta
    ) {
        this.historicalChanges = historical
        this.originalPosition = originalEventPosition
    }

    // Copies carry this value forward from the source change rather than taking it as a parameter.
    internal var originalPosition = Offset.Unspecified
        private set

    // Both flags start from the one isInitiallyConsumed argument, so a new change is either fully
    // consumed or not at all.
    private var consumed: ConsumedData = ConsumedData(
        downChange = isInitiallyConsumed,
        positionChange = isInitiallyConsumed
    )

    private var historicalChanges: List<HistoricalChange>? = null
    // Never null for callers: an absent list reads as empty.
    val historical: List<HistoricalChange>
        get() = historicalChanges ?: listOf()

    // True once either the down part or the position part is consumed, not only when both are.
    val isConsumed: Boolean
        get() = consumed.downChange || consumed.positionChange

    fun consume() {
        consumed.downChange = true
        consumed.positionChange = true
    }

    // Every field can be overridden except the original event position, which always comes from
    // this change; historical has no default.
    internal fun copyWithPressure(
        id: PointerId = this.id,
        uptimeMillis: Long = this.uptimeMillis,
        position: Offset = this.position,
        pressed: Boolean = this.pressed,
        pressure: Float = this.pressure,
        previousUptimeMillis: Long = this.previousUptimeMillis,
        previousPosition: Offset = this.previousPosition,
        previousPressed: Boolean = this.previousPressed,
        type: PointerType = this.type,
        historical: List<HistoricalChange>,
        scrollDelta: Offset = this.scrollDelta
    ): PointerInputChange {
        // The new change starts unconsumed, then takes this change's ConsumedData instance, so a
        // later consume() on either object is seen by both.
        return PointerInputChange(
            id = id,
            uptimeMillis = uptimeMillis,
            position = position,
            pressed = pressed,
            pressure = pressure,
            previousUptimeMillis = previousUptimeMillis,
            previousPosition = previousPosition,
            previousPressed = previousPressed,
            isInitiallyConsumed = false,
            type = type,
            historical = historical,
            scrollDelta = scrollDelta,
            originalEventPosition = originalPosition
        ).also { it.consumed = consumed }
    }

    // Always keeps this change's pressure, so pressure cannot be altered through this copy.
    fun copy(
        id: PointerId = this.id,
        uptimeMillis: Long = this.uptimeMillis,
        position: Offset = this.position,
        pressed: Boolean = this.pressed,
        previousUptimeMillis: Long = this.previousUptimeMillis,
        previousPosition: Offset = this.previousPosition,
        previousPressed: Boolean = this.previousPressed,
        type: PointerType = this.type,
        historical: List<HistoricalChange>,
        scrollDelta: Offset = this.scrollDelta
    ): PointerInputChange {
        return copyWithPressure(
            id = id,
            uptimeMillis = uptimeMillis,
            position = position,
            pressed = pressed,
            pressure = pressure,
            previousUptimeMillis = previousUptimeMillis,
            previousPosition = previousPosition,
            previousPressed = previousPressed,
            type = type,
            historical = historical,
            scrollDelta = scrollDelta
        )
    }

    // Reports the combined isConsumed rather than the two separate flags, and leaves out
    // originalPosition.
    override fun toString(): String {
        return "PointerInputChange(" +
            "id=$id, " +
            "uptimeMillis=$uptimeMillis, " +
            "position=$position, " +
            "pressed=$pressed, " +
            "pressure=$pressure, " +
            "previousUptimeMillis=$previousUptimeMillis, " +
            "previousPosition=$previousPosition, " +
            "previousPressed=$previousPressed, " +
            "isConsumed=$isConsumed, " +
            "type=$type, " +
            "historical=$historical," +
            "scrollDelta=$scrollDelta" +
            ")"
    }
}
