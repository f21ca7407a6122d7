/*
 * Holds seven on/off switches, each defaulting to true, which are read through named accessors. An
 * instance comes either from the primary constructor with named arguments or from Builder, whose
 * with-methods return the builder so calls can be chained before build. featureFlag7 backs both
 * the network metrics and the WebView performance accessors, so those two cannot be switched
 * separately.
 */
package com.liulishuo.thanossdk.api

class ThanosConfigApi(
    val featureFlag1: Boolean = true,
    val featureFlag2: Boolean = true,
    val featureFlag3: Boolean = true,
    val featureFlag4: Boolean = true,
    val featureFlag5: Boolean = true,
    val featureFlag6: Boolean = true,
    val featureFlag7: Boolean = true
) {

    // What each flag switches, as the writers and collectors read them.
    fun isFeatureFlag1Enable() = featureFlag1 // client logs
    fun isFeatureFlag2Enable() = featureFlag2 // proto messages written by name
    fun isFeatureFlag4Enable() = featureFlag4 // client errors
    val appLaunchTimeEnabled get() = featureFlag3
    val pagePerformanceEnabled get() = featureFlag5
    val userBehaviorEnabled get() = featureFlag6
    val networkMetricsEnabled get() = featureFlag7
    fun isWebViewPerformanceEnabled() = featureFlag7

    /**
     * All arguments are Booleans, so the compiler cannot catch a reordering here; each builder
     * field must stay in its matching position.
     */
    private constructor(builder: Builder) : this(
        builder.featureFlag1,
        builder.featureFlag2,
        builder.featureFlag3,
        builder.featureFlag4,
        builder.featureFlag5,
        builder.featureFlag6,
        builder.featureFlag7
    )

    class Builder {
        // Flags 1 to 5 have private setters, so outside code changes them only through the
        // with-methods.
        var featureFlag1 = true
            private set
        var featureFlag2 = true
            private set
        var featureFlag3 = true
            private set
        var featureFlag4 = true
            private set
        var featureFlag5 = true
            private set
        // Flags 6 and 7 have public setters, and flag 7 has no with-method, so it is set by plain
        // assignment such as builder.featureFlag7 = false.
        var featureFlag6 = true
        var featureFlag7 = true

        fun withFeatureFlag1(featureFlag1: Boolean): Builder {
            this.featureFlag1 = featureFlag1
            return this
        }

        fun withFeatureFlag2(featureFlag2: Boolean): Builder {
            this.featureFlag2 = featureFlag2
            return this
        }

        fun withFeatureFlag3(featureFlag3: Boolean): Builder {
            this.featureFlag3 = featureFlag3
            return this
        }

        fun withFeatureFlag4(featureFlag4: Boolean): Builder {
            this.featureFlag4 = featureFlag4
            return this
        }

        fun withFeatureFlag5(featureFlag5: Boolean): Builder {
            this.featureFlag5 = featureFlag5
            return this
        }

        fun withFeatureFlag6(featureFlag6: Boolean): Builder {
            this.featureFlag6 = featureFlag6
            return this
        }

        // Each call creates a new instance from the builder's current values, so one builder can
        // produce several configs.
        fun build(): ThanosConfigApi {
            return ThanosConfigApi(this)
        }
    }
}
