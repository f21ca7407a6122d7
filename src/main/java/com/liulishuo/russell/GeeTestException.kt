/*
 * Marker with no members, implemented by both GeeTest exception classes.
 */
package com.liulishuo.russell

interface GeeTestException
