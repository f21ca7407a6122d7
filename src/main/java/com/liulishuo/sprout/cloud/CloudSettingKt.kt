/*
 * Extension that lets any Context create a CloudSetting exposed as ICloudSetting.
 */
@file:JvmName("CloudSettingKt")

package com.liulishuo.sprout.cloud

import android.content.Context

@Synchronized
fun Context.cloudSetting(path : String, userUUID : String, cloudType : CloudSetting.CloudType): ICloudSetting
{
    return CloudSetting(this, path, userUUID, cloudType)


}
