/*
 * Sets up app-wide state when the process starts and offers blocking calls to the backend.
 * onCreate loads assets/app.properties, builds the shared statics from it and seeds the stored
 * version. Each backend call goes through post, which sends a form POST and parses the JSON answer
 * with Gson into a BackendResponse. Any failure, including an unreachable server or an unparsable
 * reply, comes back as an unsuccessful answer instead of an exception.
 */
package com.gartadex.word

import android.Manifest
import android.app.Application
import android.util.Base64
import com.contrast.backend.entity.response.ObtainUserInfoResponseData
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.word.utils.OssClouds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltabex.wordlib.utils.DocxUtils
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Properties

/** A backend answer: success, message and data. */
class BackendResponse<T>(val success: Boolean = false, val message: String = "", val data: T? = null)

/**
 * Each switch and the version stay null when the config answer leaves them out.
 */
class AppConfigData(val paySwitch: Boolean? = null, val adSwitch: Boolean? = null, val version: Int? = null)

class OrderData(val sign: String = "")

class App : Application() {

    companion object {
        lateinit var instance: App
        val mPermission = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        lateinit var outPutPath: String
        lateinit var ossClouds: OssClouds
        /** assets/app.properties: backend URL, OSS endpoint, bucket and keys */
        lateinit var settings: Properties
    }

    private val client = OkHttpClient()
    private lateinit var backendUrl: String

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Settings are read first because backendUrl and OssClouds take their values from them;
        // use closes the asset stream.
        settings = Properties().apply { assets.open("app.properties").use { load(it) } }
        backendUrl = settings.getProperty("backend.url")
        outPutPath = getExternalFilesDir("Word")!!.absolutePath
        ossClouds = OssClouds(this, settings)
        DocxUtils.getInstance().init(externalCacheDir!!.absolutePath)
        // the older screens parse "version" as a number: until the server announces one, none is newer than this app
        if (SPUtil.getString(this, "version", "version_key").isEmpty()) SPUtil.save(this, "version", "version_key", "0")
    }

    /**
     * Runs on the calling thread and waits for the reply. backend.url is joined to path as is, so
     * it must end with its own separator: a base ending in "/" plus "user/info" gives the full
     * endpoint.
     */
    private fun <T> post(path: String, type: TypeToken<BackendResponse<T>>, vararg form: Pair<String, String>): BackendResponse<T> {
        return try {
            val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
            val request = Request.Builder().url(backendUrl + path).post(body).build()
            // The TypeToken keeps T at run time so Gson can fill data with the right class; use
            // closes the response.
            client.newCall(request).execute().use { Gson().fromJson(it.body!!.string(), type.type) }
        } catch (e: Exception) {
            // Any exception, whether from sending, a missing body or parsing, becomes success
            // false with a fixed network-error message and null data.
            BackendResponse(false, "网络错误，请稍候再试")
        }
    }

    fun obtainAppConfig(): BackendResponse<AppConfigData> {
        val response = post("app/config", object : TypeToken<BackendResponse<AppConfigData>>() {})
        // Only a version the server sends overwrites the stored one, saved as text: 12 is saved as
        // "12".
        response.data?.version?.let { SPUtil.save(this, "version", "version_key", it.toString()) }
        return response
    }

    fun obtainUserInfo(token: String): BackendResponse<ObtainUserInfoResponseData> =
        post("user/info", object : TypeToken<BackendResponse<ObtainUserInfoResponseData>>() {}, "token" to token)

    /**
     * NO_WRAP keeps the Base64 avatar free of line breaks inside the form field.
     */
    fun editUserInfo(token: String, name: String, avatarPng: ByteArray, introduction: String): BackendResponse<Any> =
        post("user/edit", object : TypeToken<BackendResponse<Any>>() {}, "token" to token, "name" to name,
            "introduction" to introduction, "avatar" to Base64.encodeToString(avatarPng, Base64.NO_WRAP))

    /**
     * The token comes from the "apptoken" preferences and is "" when none is stored.
     */
    fun deleteAccount(): BackendResponse<Any> = post("user/delete", object : TypeToken<BackendResponse<Any>>() {},
        "token" to SPUtil.getString(this, "apptoken", "apptoken_key"))

    fun createOrderByAliPay(orderId: Int, userId: String): BackendResponse<OrderData> =
        post("order/alipay", object : TypeToken<BackendResponse<OrderData>>() {}, "orderId" to orderId.toString(), "userId" to userId)
}
