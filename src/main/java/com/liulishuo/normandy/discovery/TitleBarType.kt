/*
 * Enumerates title bar kinds: ItemType's values without TitleBar itself.
 */
package com.liulishuo.normandy.discovery

enum class TitleBarType {
  Moldova,
  GoodnightStory,
  DailyReader
}
