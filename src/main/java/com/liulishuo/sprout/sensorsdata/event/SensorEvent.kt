/*
 * Collects an event's properties as an ordered list of key/value pairs through chained put calls,
 * then hands the event name and the list to SensorsDataUtil when track is called. Nothing is sent
 * until track runs. The list is never cleared, so calling track twice reports the same properties
 * again.
 */
package com.liulishuo.sprout.sensorsdata.event

import com.liulishuo.sprout.sensorsdata.SensorsDataUtil
import com.liulishuo.sprout.sensorsdata.pairWithBool
import com.liulishuo.sprout.sensorsdata.pairWithNumber
import com.liulishuo.sprout.sensorsdata.pairWithString
import com.liulishuo.sprout.sensorsdata.Value
import com.liulishuo.sprout.utils.SproutLog

class SensorEvent(private val eventName: String) {

    /**
     * A list rather than a map, so repeated keys are all kept in the order they were put.
     */
    private var _properties: MutableList<Pair<String, Value>> = mutableListOf()

    var properties: MutableList<Pair<String, Value>>
        get() {
            return _properties
        }
        set(value) {
            _properties = value
        }

    fun putNumber(key: String, value: Number): SensorEvent {
        _properties.add(key pairWithNumber value)
        return this
    }

    fun putString(key: String, value: String): SensorEvent {
        _properties.add(key pairWithString value)
        return this
    }

    fun putBoolean(key: String, value: Boolean): SensorEvent {
        _properties.add(key pairWithBool value)
        return this
    }

    fun track() {
        SproutLog.d(TAG, "track eventName = $eventName properties = $_properties")
        SensorsDataUtil.trackEventList(eventName, _properties)
    }

    companion object {
        private const val TAG = "SensorEvent"
    }
}
