/*
 * Holds two descriptors together as a single combined Descriptor.
 */
package com.liulishuo.russell

/**
 * Being a data class, two instances are equal when both left and right match.
 */
internal data class CombineDescriptor(
    val left: Descriptor,
    val right: Descriptor
) : Descriptor
