/*
 * Exposes key-value storage and user and child profile data to script code through methods tagged
 * with JsMethod, and passes every read and write on to the injected IStorage. Setters turn the
 * JSON value into a string before storing it, and getters parse the stored string back and wrap it
 * under "value", so values keep their JSON type. Ordinary and persistent storage are two parallel
 * families that call separate IStorage methods. Each parameter class implements Validatable and
 * reports itself invalid when its key is blank.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.User
import com.liulishuo.sprout.utils.SproutLog

class StorageJsBridge(private val storage: IStorage) : BaseSproutJsBridge() {
    @JsMethod("storageSetItem")
    fun setItem(param: StorageSetItemParam): JsonElement {
        SproutLog.i("StorageJsBridge", "storageSetItem ${param.key} ${param.value}")
        // The JsonElement is stored as its JSON text: the number 5 is stored as 5, and the string
        // abc is stored with its quotes. A null value is stored as null.
        storage.put(
            key = param.key,
            value = param.value?.toString()
        )
        SproutLog.i(
            "StorageJsBridge",
            "storageSetItem key:${param.key}, value:${param.value?.toString()}"
        )
        // An empty object is returned because the call has no result to report.
        return JsonObject()
    }

    @JsMethod("storageGetItem")
    fun getItem(param: StorageGetItemParam): JsonElement {
        SproutLog.i("StorageJsBridge", "storageGetItem ${param.key}")
        val value = storage.get(key = param.key)
        val result = JsonObject()
        // A missing key still returns an object, {"value": null}, because Gson adds a null element
        // as JsonNull.
        if (value == null) {
            result.add("value", null as JsonElement?)
        } else {
            // Parsing reverses the setter's toString, so a stored 5 comes back as the number 5 and
            // not as the string "5".
            val jsonElement = JsonParser().parse(value)
            result.add("value", jsonElement)
        }
        SproutLog.i("StorageJsBridge", "storageGetItem result $result")
        return result
    }

    @JsMethod("persistentStorageSetItem")
    fun setPersistentItem(param: StorageSetItemParam): JsonElement {
        // Same flow as setItem, but it uses the persistent store and logs only after the write.
        storage.putPersistent(
            key = param.key,
            value = param.value?.toString()
        )
        SproutLog.i(
            "StorageJsBridge",
            "persistentStorageSetItem key:${param.key}, value:${param.value?.toString()}"
        )
        return JsonObject()
    }

    @JsMethod("persistentStorageGetItem")
    fun getPersistentItem(param: StorageGetItemParam): JsonElement {
        // Mirrors getItem against the persistent store, and gives the same null-to-JsonNull result
        // for missing keys.
        val value = storage.getPersistent(key = param.key)

        val result = JsonObject()
        if (value == null) {
            result.add("value", null as JsonElement?)
        } else {
            val jsonElement = JsonParser().parse(value)
            result.add("value", jsonElement)
        }
        SproutLog.i("StorageJsBridge", "persistentStorageGetItem result $result")
        return result
    }

    @JsMethod("childInfo")
    fun getChildInfo(): PhonicsParameters {
        return storage.getChildInfo()
    }

    @JsMethod("updateChildInfo")
    fun updateChildInfo(param: UpdateChildInfoParam) {
        // A null phonics block leaves the stored child info unchanged.
        param.phonics?.let { storage.updateChildInfo(it) }
    }

    @JsMethod("userInfo")
    fun getUserInfo(): User {
        val user = storage.getUser()
        // Replace the first child's nick with a default one for review states 1 and 3
        user.children?.let { children ->
            val child = children.firstOrNull() ?: return@let
            if (child.nickReviewState == 1 || child.nickReviewState == 3) {
                // Any gender other than "female", including null, gets "defaultboy".
                if (child.gender == "female") {
                    child.nick = "defaultgirl"
                } else {
                    child.nick = "defaultboy"
                }
            }
        }
        return user
    }

    data class StorageSetItemParam(
        val key: String,
        val value: JsonElement?
    ) : Validatable, SPKeepable {
        override fun isValidate(): Boolean {
            return key.isNotBlank()
        }
    }

    data class StorageGetItemParam(
        val key: String
    ) : Validatable, SPKeepable {
        override fun isValidate(): Boolean {
            return key.isNotBlank()
        }
    }

    data class UpdateChildInfoParam(
        val phonics: Phonics?
    ) : Validatable,
        SPKeepable {
        data class Phonics(
            val currentLevel: Int?,
            val dailyTaskLevel: Int?,
            val dailyTaskLevelEffectiveDate: String?,
            val studyScheduleID: Int?
        ) : SPKeepable {
            override fun toString(): String {
                // The output leaves out studyScheduleID, and a null or empty date prints as an
                // empty string, while null levels print as "null".
                return "currentLevel: $currentLevel ;dailyTaskLevel: $dailyTaskLevel ;dailyTaskLevelEffectiveDate: ${if (dailyTaskLevelEffectiveDate.isNullOrEmpty()) "" else dailyTaskLevelEffectiveDate}"
            }
        }

        override fun isValidate(): Boolean {
            // Always valid, so a request without phonics passes validation and simply updates
            // nothing.
            return true
        }
    }

    companion object {
        private const val TAG = "StorageJsBridge"
    }
}
