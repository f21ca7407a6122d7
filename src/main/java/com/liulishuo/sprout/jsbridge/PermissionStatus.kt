package com.liulishuo.sprout.jsbridge

/**
 * Outcome of a runtime permission request. Ignore means denied with "don't ask again".
 */
enum class PermissionStatus {
  UnDefine,//没有请求过权限
  Grant,//用户同意权限
  Reject,//用户拒绝权限
  Ignore//用户拒绝权限并选择不再提醒
}
