/*
 * Each app identity carries an integer code; the codes are not consecutive, skipping 14 and 15 and
 * jumping to 50.
 */
package com.liulishuo.russell

enum class AppIdKind(val kind: Int) {
  INVALID(0),
  LLS(1),
  DARWIN(2),
  PT_SDK(3),
  SPROUT_YOUNG(4),
  SPROUT_SECONDARY(5),
  LINGOCHAMP(6),
  VIRA(7),
  SPROUT(8),
  NOVA(9),
  KION_STUDENT(10),
  KION_TEACHER(11),
  TELIS(12),
  OVERLORD(13),
  NORMANDY(16),
  RUSSELL(50),
  ROSA(51),
}
