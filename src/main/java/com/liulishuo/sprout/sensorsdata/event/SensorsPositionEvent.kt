/*
 * Holds the five position fields of a tracking event, each starting as the text "default". On
 * track it builds a SensorEvent through SensorsEventHelper with all five fields as strings. The
 * setters can be chained and accept null, which replaces the initial value.
 */
package com.liulishuo.sprout.sensorsdata.event

import com.liulishuo.sprout.sensorsdata.SensorsEventHelper
import com.liulishuo.sprout.sensorsdata.defaultIfBlank

class SensorsPositionEvent(private val eventName: String) {

    private var boxId: String? = "default"
    private var strategyId: String? = "default"
    private var resourceId: String? = "default"
    private var uri: String? = "default"
    private var position: String? = "default"

    fun setBoxId(boxId: String?): SensorsPositionEvent {
        this.boxId = boxId
        return this
    }

    fun setStrategyId(strategyId: String?): SensorsPositionEvent {
        this.strategyId = strategyId
        return this
    }

    fun setResourceId(resourceId: String?): SensorsPositionEvent {
        this.resourceId = resourceId
        return this
    }

    fun setUri(uri: String?): SensorsPositionEvent {
        this.uri = uri
        return this
    }

    fun setPosition(position: String?): SensorsPositionEvent {
        this.position = position
        return this
    }

    fun track() {
        // A real box id is reported as the position; otherwise the given position is used
        val finalPosition = if (boxId != "default" && !boxId.isNullOrBlank()) boxId else position
        // Every key is put on each call, and each value first passes through defaultIfBlank.
        SensorsEventHelper
            .createSensorEvent(eventName)
            .putString("box_id", boxId.defaultIfBlank())
            .putString("strategy_id", strategyId.defaultIfBlank())
            .putString("resource_id", resourceId.defaultIfBlank())
            .putString("uri", uri.defaultIfBlank())
            .putString("position", finalPosition.defaultIfBlank()).track()
    }
}
