/*
 * Resolves a domain over HTTP by DES-encrypting the name, sending it with the account id in a GET
 * request, and then decrypting the reply into IP addresses and a TTL. query builds the URL through
 * encrypt and enqueues it on the OkHttp client. The asynchronous callback feeds the body to
 * decrypt and parses it, and every failure reaches the caller through onError. The key spec is
 * built once and shared by both cipher helpers.
 */
package com.liulishuo.lingodns.query.provider

import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.Hex
import com.liulishuo.lingodns.util.LingoDnsLogger
import com.liulishuo.lingodns.util.ResultCallback

import java.io.IOException
import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 腾讯云DNS 提供商 - DnsPod企业版
 * @param id 腾讯云DNS的ID
 * @param key 腾讯云DNS的钥匙
 * @param apiUrl 腾讯云DnsPod提供的IP地址
 */
class DnspodEnterpriseProvider(
    okHttpBuilder: OkHttpClient.Builder,
    private val id: String,
    key: String,
    private val apiUrl: String = "119.29.29.29"
) : IDnsProvider {

    /**
     * Built once per provider, so all queries share this client's connection pool and settings.
     */
    private val httpClient = okHttpBuilder.build()

    private val keySpec =
        SecretKeySpec(key.toByteArray(Charset.forName("utf-8")), "DES")

    /**
     * The returned Cancellable only cancels the OkHttp call, and OkHttp reports a cancelled
     * enqueued call through onFailure, so the caller then receives onError.
     */
    override fun query(domain: String, callback: ResultCallback<DnsQueryResult>): Cancellable {

        // 拼URI
        val request = Request.Builder()
            .url("http://$apiUrl/d?ttl=1&dn=${encrypt(domain)}&id=$id")
            .build()
        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (!response.isSuccessful) {
                        throw RuntimeException("Dnspod response is not Successful")
                    }
                    val body = response.body()?.string()
                    if (body.isNullOrEmpty()) {
                        throw RuntimeException("Dnspod response body is empty")
                    }
                    // A body that fails to decrypt becomes an empty string; splitting gives one
                    // empty item, dropLastWhile removes it, and the size check below rejects the
                    // result as an illegal format.
                    val dnsResponse = decrypt(body).split(",").dropLastWhile { it.isEmpty() }
                    if (dnsResponse.size != 2) {
                        throw RuntimeException("Dnspod response body format is illegal")
                    }
                    // The expected plaintext is IPs joined by ';', then ',' and the TTL. For
                    // "a;b,600", ttl is 600 and data is [a, b]. A non-numeric TTL throws here and
                    // is reported through onError.
                    val ttl = dnsResponse[1].toInt()
                    val data = dnsResponse[0].split(";").dropLastWhile { it.isEmpty() }
                    if (data.isEmpty()) {
                        throw RuntimeException("Dnspod response ips is empty")
                    }
                    callback.onSuccess(DnsQueryResult(ttl.toLong(), data))
                } catch (e: Exception) {
                    callback.onError(e)
                    LingoDnsLogger.e("Dnspod query error", e)
                }
            }
        })
        return Cancellable.create {
            call.cancel()
        }
    }

    /**
     * Returns the hex of the DES/ECB ciphertext followed by "&id=" and the id, and all of it lands
     * in the URL's dn parameter. On any error it logs and returns an empty string, and the request
     * is still sent.
     */
    private fun encrypt(domain: String): String {
        return try {
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            val encryptedData = cipher.doFinal(domain.toByteArray(Charset.forName("utf-8")))
            "${Hex.encodeHexString(encryptedData)}&id=$id"
        } catch (e: Exception) {
            LingoDnsLogger.e("encrypt $domain", e)
            ""
        }
    }

    /**
     * Expects hex ciphertext. Bad hex or bad padding is logged and turned into an empty string
     * rather than thrown, so onResponse rejects it. The plaintext is decoded as UTF-8 by Kotlin's
     * String constructor.
     */
    private fun decrypt(ips: String): String {
        return try {
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            val decryptedData = cipher.doFinal(Hex.decodeHex(ips.toCharArray()))
            String(decryptedData)
        } catch (e: Exception) {
            LingoDnsLogger.e("decrypt $ips", e)
            ""
        }
    }
}
