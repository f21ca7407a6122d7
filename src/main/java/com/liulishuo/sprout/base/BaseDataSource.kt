/*
 * Declares an empty marker interface; implementing it requires no members.
 */
package com.liulishuo.sprout.base

interface BaseDataSource
