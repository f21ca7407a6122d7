package com.liulishuo.sprout.nfc

import com.google.gson.Gson

/**
 * LingoKidsDDSong是一个数据类，用于存储和管理歌曲信息。
 *
 * @property type 歌曲的类型
 * @property url 歌曲的播放URL
 * @property thumbUrl 歌曲的缩略图URL
 * @property title 歌曲的标题
 * @property uuid 歌曲的唯一标识符
 */
data class LingoKidsDDSong(
    val type: String,
    val url: String,
    val thumbUrl: String,
    val title: String,
    val uuid: String
)
{
    override fun toString(): String {
        return "type: $type " +
                " url:$url  " +
                "thumbUrl:$thumbUrl  " +
                "title: $title  " +
                "uuid:$uuid" }

    companion object {
        /**
         * 对数据文本进行解析，获取数据信息
         */
        fun parse(data: NFCBean.TextRecord): LingoKidsDDSong? {
            //sample: {"type": "sprout_lingokids_dds_song", "url": "...", "thumbUrl": "...", "title": "...", "uuid": "..."}
            return try {
                // Empty text makes Gson return null, so reading type throws and the catch returns
                // null; missing fields stay null.
                Gson().fromJson(data.mText, LingoKidsDDSong::class.java).let {
                    // Only this exact type tag is accepted; a missing type compares unequal and
                    // gives null.
                    return if (it.type == "sprout_lingokids_dds_song") it else null
                }
            } catch (ex: Exception) {
                null
            }
        }
    }
}
