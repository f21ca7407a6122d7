/*
 * Base of all discovery items; the mutable itemType says which kind each item is.
 */
package com.liulishuo.normandy.discovery

import com.liulishuo.sprout.SPKeepable

open class DiscoveryBaseModel(var itemType: ItemType) : SPKeepable
