/*
 * Fills a SensorsPositionEvent from DMP identifiers, a uri and a position, then tracks it under
 * the same event name. Each with call overwrites the inner event's field, so the last call for a
 * field wins.
 */
package com.liulishuo.sprout.sensorsdata.event

import com.liulishuo.sprout.dmp.DMPManager

class SensorsDevaEvent(private val eventName: String) {

    private var positionEvent: SensorsPositionEvent = SensorsPositionEvent(eventName)

    /**
     * A null argument passes null to all three setters, which replaces their initial values.
     */
    fun withIdentifiers(identifiersInternal: DMPManager.IdentifiersInternal?): SensorsDevaEvent {
        positionEvent.setBoxId(identifiersInternal?.diva_box_id)
        positionEvent.setStrategyId(identifiersInternal?.diva_strategy_id)
        positionEvent.setResourceId(identifiersInternal?.diva_resource_id)
        return this
    }

    fun withUri(uri: String?): SensorsDevaEvent {
        positionEvent.setUri(uri)
        return this
    }

    fun withPosition(position: String?): SensorsDevaEvent {
        positionEvent.setPosition(position)
        return this
    }

    fun track() {
        positionEvent.track()
    }
}
