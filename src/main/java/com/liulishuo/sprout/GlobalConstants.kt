package com.liulishuo.sprout

/**
 * Values shared across screens for the life of the process.
 */
object GlobalConstants {
    /** The daily study reminder's state, by SetUpActivity.StudyAlarmState ordinal; -1 until known. */
    @JvmField
    var studyAlarmState = -1

    /** The last study notification request: 0 none yet, 1 succeeded, 2 failed. */
    @JvmField
    var studyNotificationStatus = 0

    /** The manifest file of a cocos game's assets. */
    const val PROJECT_MANIFEST_NAME = "project.manifest"
}
