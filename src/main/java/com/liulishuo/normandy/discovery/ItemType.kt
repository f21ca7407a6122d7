/*
 * Enumerates the item kinds; every Video passes Moldova as its kind.
 */
package com.liulishuo.normandy.discovery

enum class ItemType {
  TitleBar,
  Moldova,
  GoodnightStory,
  DailyReader
}
