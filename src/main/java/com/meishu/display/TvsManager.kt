/*
 * Keeps one shared bridge between Flutter method-channel calls and the TVS LoginProxy and
 * QRCodeHelper SDKs. A login either succeeds at once on a stored token, or posts an MD5-based
 * secret to sigUrl over OkHttp, turns the returned sig into a vendor login and then sets an
 * account profile. Token checks try verifyToken, then refreshToken, and log out if both fail.
 * Device listing and unbinding answer with a fastjson string of a Result, while the other calls
 * answer with a plain boolean. Replies that come from the HTTP and vendor-login callbacks are
 * posted through mainHandler.
 */
package com.meishu.display

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.fastjson.JSON
import com.meishu.tuya_plugin.Result
import com.tencent.ai.tvs.LoginProxy
import com.tencent.ai.tvs.core.account.AccountInfoManager
import com.tencent.ai.tvs.core.account.TVSAccountProfile
import com.tencent.ai.tvs.core.common.TVSCallback
import com.tencent.ai.tvs.core.device.TVSDeviceIdentity
import com.tencent.ai.tvs.env.ELoginPlatform
import com.tencent.display.login.api.QRCodeHelper
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor leaves the companion's instance as the only way to get a TvsManager.
 */
class TvsManager private constructor() {
    private val tag = "TvsManager"

    /** The sig server getSeg posts to; a run points it at a local stand-in. */
    var sigUrl = "https://firmacct.html5.qq.com/oauth2/get_sig"

    /** The login's replies come from OkHttp's worker; Flutter takes them on the main thread. */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // The lazy block builds the instance on first access under a lock, so callers racing at
        // startup all get the same object; @JvmStatic also exposes it to Java as a static getter.
        @JvmStatic
        val instance: TvsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TvsManager() }
    }

    /**
     * Registration exceptions are printed and swallowed, so the caller gets no sign of failure,
     * and TvsPlugin answers true either way.
     */
    fun initTVS(
        applicationContext: Context,
        appKey: String = "YOUR_APP_KEY"
    ) {
        try {
            LoginProxy.getInstance().registerApp(applicationContext, appKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * TvsPlugin always passes appSecret from the call arguments, so the default applies only to
     * other Kotlin callers.
     */
    fun login(
        userName: String,
        result: MethodChannel.Result,
        appSecret: String = "YOUR_APP_SECRET"
    ) {
        val loginProxy: LoginProxy = LoginProxy.getInstance()
        // A sig is requested only when LoginProxy has no stored token. With one, the login
        // succeeds at once.
        if (!loginProxy.isTokenExist) {
            getSeg(userName, appSecret, result)
        } else {
            Log.d(tag, "---tokenExist--")
            result.success(true)
        }
    }

    fun isDevRelationQR(qrText: String, result: MethodChannel.Result) {
        // Both checks use contains, so the prefix may appear anywhere in the scanned text. The
        // answer goes back at once, on the caller's thread.
        if (qrText.contains("https://aiwx.html5.qq.com/qrcode/friendQR")
            || qrText.contains("https://aiwx.sparta.html5.qq.com/qrcode/friendQR")
        ) {
            result.success(true)
        } else {
            result.success(false)
        }

        AccountInfoManager.getInstance().openID

    }

    /**
     * Builds a JSON body with appkey set to the Vendor app ID, encryptsecret set to a 32-character
     * MD5 hex string, and firmacctid set to userName.
     */
    private fun getSeg(userName: String, appSecret: String, result: MethodChannel.Result) {
        //先获取Sig
        val loginProxy = LoginProxy.getInstance()
        val appId = loginProxy.getAccountInfoManager().getAppID(ELoginPlatform.Vendor)
        val postBody = JSONObject()

        //签名生成方式： 32位签名会话 = MD5(appId:appSecret:uid)
        try {
            postBody.put("appkey", appId)

            val digest = MessageDigest.getInstance("MD5")
            val signatureSrc = "$appId:$appSecret:$userName"
            val md5Data: ByteArray = digest.digest(signatureSrc.toByteArray())
            // Sign 1 makes the digest read as a positive number, so toString(16) never gives a
            // minus sign. Leading zero bytes are dropped, though: a digest that starts 0x0a gives
            // a 31-character string beginning "a".
            val bigInt = BigInteger(1, md5Data)
            //最终生成的self_key为输出为32位长度,不足前面补零
            val signatureMD5 = bigInt.toString(16)
            // getEncryptSecret pads that shortened hex back to exactly 32 characters, so the
            // server always sees a fixed-width value.
            val encryptSecret = getEncryptSecret(signatureMD5)
            postBody.put("encryptsecret", encryptSecret)
            postBody.put("firmacctid", userName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A fresh client is built on each sig request, so nothing is shared between logins.
        val client = OkHttpClient().newBuilder().build()
        val request = Request.Builder()
            .url(sigUrl)
            .post(
                RequestBody.create(
                    MediaType.parse("application/json"),
                    postBody.toString()
                )
            )
            .build()

        // enqueue runs the callback on an OkHttp worker thread, so the login chain continues off
        // the caller's thread; its replies go through mainHandler.
        client.newCall(request).enqueue(object : Callback {
            // A network or connection failure ends the login with false, posted to the main
            // thread.
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                mainHandler.post { result.success(false) }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.body() != null) {
                    // string() reads the whole body and can be called only once per response.
                    val responseBody = response.body()!!.string()
                    try {
                        // getString throws JSONException when "Sig" is absent or null. That is
                        // caught below and the login stops there, answering false.
                        val sig = JSONObject(responseBody).getString("Sig")
                        // This runs on the OkHttp worker thread, so the vendor login is started
                        // from there and not from the caller's thread.
                        loginWithVendorAccount(sig, userName, result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        mainHandler.post { result.success(false) }
                    }
                }
            }
        })
    }

    private fun loginWithVendorAccount(
        sig: String,
        userName: String,
        result: MethodChannel.Result
    ) {
        // On success, loginSuccess starts the profile update first and true is answered at once.
        // The profile's own outcome is only logged, so it never changes the answer.
        LoginProxy.getInstance().loginWithVendorAccount(
            sig,
            object : LoginProxy.VendorLoginCallback {
                override fun onSuccess() {
                    loginSuccess(userName)
                    mainHandler.post { result.success(true) }
                }

                override fun onError(errCode: Int) {
                    Log.e(tag, "login error $errCode")
                    mainHandler.post { result.success(false) }
                }
            })
    }

    /**
     * Reads the app ID and openID only to log them, then sends a profile whose nickname is the
     * login's userName.
     */
    private fun loginSuccess(userName: String) {
        Log.i(tag, "LoginCallback onSuccess")
        val accountMgr = LoginProxy.getInstance().accountInfoManager
        val appId = accountMgr.getAppID()
        val openID = accountMgr.getOpenID()
        Log.i(tag, "APPID:$appId")
        Log.i(tag, "OPENID:$openID")

        /**
         * 设置用户信息
         */
        val profile = TVSAccountProfile()
        //设置用户昵称（即为用户ID）
        profile.nickname = userName
        //设置用户头像
        profile.avatarUrl =
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1582717164675&di=088ef93e9e6f900ac908fbf2bb5f892f&imgtype=jpg&src=http%3A%2F%2Fimg1.imgtn.bdimg.com%2Fit%2Fu%3D3704584326%2C1501893313%26fm%3D214%26gp%3D0.jpg"
        //设置用户自定义信息
        profile.extra = "填写自定义信息"
        LoginProxy.getInstance().setAccountProfile(
            profile,
            object : LoginProxy.SetAccountProfileCallback {
                override fun onSuccess() {
                    Log.i(tag, "用户信息设置成功")
                }

                override fun onError(errCode: Int) {
                    Log.e(tag, "用e户信息设置失败")
                }
            })
    }

    fun verifyToken(result: MethodChannel.Result) {
        // If verification fails, the answer is deferred to refreshToken, so result is answered
        // either here with true or by the refresh outcome.
        LoginProxy.getInstance().verifyToken(
            object : LoginProxy.VerifyTokenCallback {
                override fun onSuccess() {
                    result.success(true)
                }

                override fun onError(errCode: Int) {
                    Log.e(tag, "verifyToken error $errCode")
                    refreshToken(result)
                }
            })
    }

    private fun refreshToken(result: MethodChannel.Result) {
        LoginProxy.getInstance().refreshToken(
            object : LoginProxy.RefreshTokenCallback {
                override fun onSuccess() {
                    result.success(true)
                }

                override fun onError(errCode: Int) {
                    // A failed refresh logs out before answering false.
                    LoginProxy.getInstance().logout()
                    result.success(false)
                }
            })
    }

    /**
     * 截取前32位，不足32位时左侧补零。
     */
    private fun getEncryptSecret(signatureMD5: String): String {
        // Strings of 32 characters or more keep their first 32. A 31-character input such as "a1…"
        // becomes "0a1…", and an empty input becomes 32 zeros. The loop runs only when the length
        // is below 32, so its range is never empty.
        return if (32 <= signatureMD5.length) signatureMD5.substring(0, 32) else StringBuilder(32).apply {
            for (i in 1..32 - signatureMD5.length) {
                append("0")
            }
        }.append(signatureMD5).toString()
    }

    /**
     * 处理扫码
     */
    fun handleScanResult(qrText: String, result: MethodChannel.Result) {
        // QRCodeHelper.onDestroy is called on both paths. On success it comes after the answer,
        // and on error it comes before it.
        QRCodeHelper.getInstance().handleScanResult(
            qrText,
            object : TVSCallback {
                override fun onSuccess() {
                    Log.e(tag, "handleScanResult suss")
                    result.success(true)
                    QRCodeHelper.getInstance().onDestroy()
                }

                override fun onError(errCode: Int) {
                    Log.e(tag, "handleScanResult error $errCode")
                    QRCodeHelper.getInstance().onDestroy()
                    result.success(false)
                }
            })
    }

    /**
     *获取tvs列表
     */
    fun getAuthorizedDevices(result: MethodChannel.Result) {
        LoginProxy.getInstance().getAuthorizedDevices(object : LoginProxy.AuthorizedDevicesCallback {
            override fun onSuccess(devices: List<TVSDeviceIdentity>) {
                // The device list is wrapped in a tuya_plugin Result and serialized by fastjson,
                // so Flutter receives a JSON string, not a map.
                result.success(JSON.toJSONString(Result(true, null, null, devices)))
            }

            override fun onError(errCode: Int) {
                Log.e(tag, "getAuthorizedDevices error $errCode")
                // On error the code is passed as text in Result's second argument, with no
                // devices.
                result.success(JSON.toJSONString(Result(false, errCode.toString(), null, null)))
            }
        })
    }

    /**
     *解绑tvs设备
     */
    fun unbindTvs(pid: String, dsn: String, result: MethodChannel.Result) {
        // The device to revoke is identified only by the pid and dsn pair. Both outcomes answer
        // with the same Result-string shape as getAuthorizedDevices, without a device list.
        val identity = TVSDeviceIdentity(pid, dsn)
        LoginProxy.getInstance().revokeDeviceAuthorization(identity, object : LoginProxy.RevokeDeviceAuthorizationCallback {
            override fun onSuccess() {
                result.success(JSON.toJSONString(Result(true, null, null, null)))
            }

            override fun onError(errCode: Int) {
                result.success(JSON.toJSONString(Result(false, errCode.toString(), null, null)))
            }
        })
    }
}
