/*
 * An empty class with no fields, typed only as SPKeepable.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

class BusinessExtra : SPKeepable
