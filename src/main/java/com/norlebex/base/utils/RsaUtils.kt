package com.norlebex.base.utils

import java.io.InputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaUtils {
    /** Reads a PEM public key ("-----BEGIN PUBLIC KEY-----" ...). */
    @JvmStatic
    fun loadPublicKey(input: InputStream): PublicKey {
        val pem = input.use { it.readBytes().toString(Charsets.UTF_8) }
        val body = pem.lines().filter { !it.startsWith("-----") }.joinToString("").trim()
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64Utils.decode(body)))
    }

    /** RSA with PKCS#1 v1.5 padding. */
    @JvmStatic
    fun encryptData(data: ByteArray, key: PublicKey): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(data)
    }
}
