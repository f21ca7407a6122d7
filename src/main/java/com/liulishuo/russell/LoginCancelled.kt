/*
 * Declares LoginCancelled as an empty interface with no members.
 */
package com.liulishuo.russell

interface LoginCancelled
