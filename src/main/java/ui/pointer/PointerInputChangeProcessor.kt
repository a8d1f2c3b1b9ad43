/*
 * Turns each raw pointer event into changes keyed by pointer id by pairing every incoming change
 * with that pointer's state from the previous call. previousStates is the only state kept between
 * calls, so events must arrive in order; reset drops it.
 */
package ui.pointer

import collection.PointerIdMap
import geometry.Offset

internal class PointerInputChangeProcessor {
    private class PreviousPointerState(
        val position: Offset,
        val uptimeMillis: Long,
        val pressed: Boolean,
        val type: PointerType
    )

    private val previousStates = PointerIdMap<PreviousPointerState>()

    fun reset() {
        previousStates.clear()
    }

    fun process(
        event: PointerInputEvent,
        positionCalculator: PointerPositionMapper
    ): FormatPlugin {

        val outEvent = PointerIdMap<PointerInputChange>(event.changes.size)

        event.changes.forEach { change ->
            val previousState = previousStates[change.id]

            val previousPosition: Offset
            val previousPressed: Boolean
            val previousUptime: Long

            when (previousState) {
                // On the first sighting of this id, the previous time and position equal the
                // current ones and previous pressed is false, so the change reads as a fresh press
                // with no movement.
                null -> {
                    previousUptime = change.uptimeMillis
                    previousPosition = change.position
                    previousPressed = false
                }
                else -> {
                    previousUptime = previousState.uptimeMillis
                    previousPressed = previousState.pressed
                    // The stored position is raw and is mapped through positionCalculator only
                    // when read back here.
                    previousPosition = positionCalculator.mapPosition(previousState.position)
                }
            }

            outEvent[change.id] = PointerInputChange(
                id = change.id,
                uptimeMillis = change.uptimeMillis,
                position = change.position,
                pressed = change.pressed,
                pressure = change.pressure,
                previousUptimeMillis = previousUptime,
                previousPosition = previousPosition,
                previousPressed = previousPressed,
                isInitiallyConsumed = false,
                type = change.type,
                historical = change.historical,
                scrollDelta = change.scrollDelta,
                originalEventPosition = change.originalPosition
            )

            // Only pressed pointers are remembered, so a returning id counts as new: down at
            // t=100, up at t=116, down at t=200 gives previousUptimeMillis 200.
            if (change.pressed) {
                previousStates[change.id] = PreviousPointerState(
                    position = change.position,
                    uptimeMillis = change.uptimeMillis,
                    pressed = change.pressed,
                    type = change.type
                )
            } else {
                previousStates.remove(change.id)
            }
        }

        return FormatPlugin(
            changes = outEvent,
            originalChanges = event
        )
    }
}
