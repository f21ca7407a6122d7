package com.liulishuo.sprout.nfc

import android.net.Uri

/**
 * NFCBean是一个密封类，用于表示NFC（Near Field Communication）相关的数据。
 */
sealed class NFCBean {
    /**
     * TextRecord表示NFC文本记录。
     *
     * @property mLanguageCode 文本的语言代码，例如 "en" 表示英文。
     * @property mText 文本内容。
     */
    data class TextRecord(var mLanguageCode: String,var mText: String): NFCBean(){
        /**
         * Fields are var, so equals and hashCode change when they are mutated; don't mutate a
         * record used as a hashed key.
         */
        override fun toString(): String {
            return "TextRecord(mLanguageCode=$mLanguageCode, mText=$mText)"
        }
    }

    /**
     * UriRecord表示NFC URI记录。
     *
     * @property mUri URI地址。
     */
    data class UriRecord(var mUri: Uri): NFCBean(){
        override fun toString(): String {
            return "UriRecord(mUri=$mUri)"
        }
    }

    /**
     * SmartPoster表示NFC智能海报记录。
     *
     * @property mTitleRecord 标题记录。
     * @property mUriRecord URI记录。
     */
    data class SmartPoster(
        var mTitleRecord: TextRecord,
        var mUriRecord: UriRecord
    ): NFCBean(){
        /**
         * The string form embeds both nested records' own toString output.
         */
        override fun toString(): String {
            return "SmartPoster(mTitleRecord=$mTitleRecord, mUriRecord=$mUriRecord)"
        }
    }
}
