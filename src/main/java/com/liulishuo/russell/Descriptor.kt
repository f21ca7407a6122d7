/*
 * Marker interface that declares no members.
 */
package com.liulishuo.russell

interface Descriptor
