/*
 * Declares an empty marker interface with no members, which OrgInfo implements.
 */
package com.liulishuo.sprout

interface SPKeepable
