package com.norlebex.base.utils

import java.security.MessageDigest

object Md5Utils {
    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** The 16-digit MD5 (the middle half of the 32 digits), in upper case. */
    @JvmStatic
    fun parseStrToMd5U16(text: String): String = md5(text).substring(8, 24).uppercase()
}
