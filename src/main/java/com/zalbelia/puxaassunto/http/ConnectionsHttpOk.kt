/*
 * Builds OkHttp requests for JSON, query-string and multipart calls with headers from getHeader,
 * and runs them through callApi. Building and sending are separate steps. A Request comes from
 * getRequest, postRequest, putRequest or deleteRequest, with httpUrl for query URLs and
 * bodyMultPartFile for uploads. It then goes to callApi, which returns a Call that the caller must
 * still enqueue or execute. refreshToken checks the stored expiry in Shareds and, only when it is
 * close or past, posts to the refresh endpoint. It stores the returned token and expiry and
 * reports parsed responses on the Activity's UI thread.
 */
package com.zalbelia.puxaassunto.http

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.Uteis
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class ConnectionsHttpOk {

    private var call: Call? = null

    /**
     * Pairs p[i] with v[i]; if v is shorter, indexing throws IndexOutOfBoundsException, and a
     * repeated name keeps only its last value.
     */
    fun getMapParams(p: ArrayList<String>, v: ArrayList<String>): Map<String, List<String>> {
        val h = HashMap<String, List<String>>()
        for (i in p.indices) {
            h[p[i]] = listOf(v[i])
        }
        return h
    }

    companion object {

        /**
         * Headers are rebuilt from Shareds for every request; Accept-Language uses Locale.toString
         * here, so pt_BR is sent as pt_BR rather than as the pt-BR tag the Ion client sends.
         */
        private fun getHeader(c: Context): Headers {
            val shareds = Shareds(c)
            return Headers.Builder()
                .add("Authorization", "Bearer "+shareds.getString(c.getString(R.string.TAG_JWT_TOKEN)))
                .add("Content-Type", "application/json")
                .add("Accept", "application/json")
                .add("Accept-Language", Locale.getDefault().toString())
                .build()
        }

        /**
         * A missing expiry (read as 0) or any exception while reading it gives false, which makes
         * refreshToken request a new token.
         */
        private fun tokenValido(c: Context): Boolean{
            return try {

                val s = Shareds(c)
                val tempo = s.getLong(c.getString(R.string.TAG_EXP_TIME))

                // The stored expiry is compared with the current time in seconds plus a 300-second
                // margin; for example, at 1,000,000 ms the limit is (1,000,000 + 300,000) / 1000 =
                // 1300, so an expiry of 1301 is valid and 1300 is not.
                if (tempo != 0L){

                    (tempo>((System.currentTimeMillis()+300000)/1000))

                }else false
            }catch (e:Exception){
                Log.e("tokenValido",e.toString())
                false
            }

        }

        fun bodyMultPartFile(file: File, paramFileName: String, params: JSONObject?): RequestBody {

            // The MIME type comes from the file extension; an unknown extension gives null, so the
            // file part then carries no media type.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)

            val MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
            val MEDIA_TYPE_FILE = mimeType?.toMediaType()
            val reqFile = file.asRequestBody(MEDIA_TYPE_FILE)

            // The whole params object is also sent as one unnamed JSON part, in addition to the
            // per-key form fields added below.
            val reqBody = params.toString().toRequestBody(MEDIA_TYPE)

            val builder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(paramFileName, file.name, reqFile)
                .addPart(reqBody)
            if (params != null) {
                val keys = params.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Each value is sent as its toString text; for example, {"id":5} adds a field
                    // id with the value 5.
                    builder.addFormDataPart(key, params[key].toString())
                }
            }
            return builder.build()

        }

        /**
         * A new OkHttpClient is built for each call with only the connect timeout changed (default
         * 10 seconds); the returned Call has not started.
         */
        fun callApi(request: Request, timeOutEmSegundos: Long = 10): Call{

            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(timeOutEmSegundos, TimeUnit.SECONDS).build()

            return okHttpClient.newCall(request)

        }

        /**
         * params is turned into the JSON body of the DELETE through toString.
         */
        fun deleteRequest(context: Context, url: String,
                          params: JSONObject?): Request {

            val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()

            return Request.Builder()
                .url(url)
                .headers(getHeader(context))
                .delete(params.toString().toRequestBody(MEDIA_TYPE_JSON))
                .build()

        }

        fun getRequest(context: Context, url: HttpUrl): Request{

            val builder = Request.Builder().url(url)

            // GIF service requests (Links.tenor) are sent without the app's own headers
            if (!url.toString().startsWith(Links.tenor())){
                builder.headers(getHeader(context))
            }

            return builder.get().build()
        }

        fun httpUrl(url: String,
                    params: JSONObject?): HttpUrl {

            // toHttpUrlOrNull returns null for a string that is not an http or https URL, and !!
            // then throws NullPointerException; with params {"q":"cat"} the URL gains ?q=cat, and
            // OkHttp encodes each value.
            return url.toHttpUrlOrNull()!!.newBuilder()
                .also {
                    if (params != null) {
                        val keys = params.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            it.addQueryParameter(key, params[key].toString())
                        }
                    }
                }.build()
        }

        fun postRequest(context: Context, url: String,
                        params: JSONObject?, reqBody: RequestBody? = null): Request {

            val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()


            val builder = Request.Builder().url(url)

            // A supplied reqBody, such as one built by bodyMultPartFile, takes precedence over
            // params.
            if (reqBody != null){
                builder.post(reqBody)
            }else builder.post(params.toString().toRequestBody(MEDIA_TYPE_JSON))

            // headers replaces any headers already on the builder with the full set from
            // getHeader.
            builder.headers(getHeader(context))
            return builder.build()
        }

        fun putRequest(context: Context, url: String,
                       params: JSONObject?): Request {

            val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()

            return Request.Builder()
                .url(url)
                .headers(getHeader(context))
                .put(params.toString().toRequestBody(MEDIA_TYPE_JSON))
                .build()

        }

        /**
         * back receives (json, code, error): (null, 200, null) while the stored token is still
         * valid, (null, 400, e) on a transport failure, (json, HTTP status, null) when a JSON
         * object comes back, and (null, 500, null) otherwise; context must be an Activity for the
         * response path.
         */
        fun refreshToken(context: Context, back: (JsonObject?, Int?, IOException?) -> Unit){

            if (tokenValido(context)){
                back(null,200,null)
            }else{
                val s = Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E=")
                val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()

                // This request does not use getHeader; its only header is the Authorization value
                // s.
                callApi(
                    Request.Builder()
                        .url(Links.refreshToken())
                        .post("".toRequestBody(MEDIA_TYPE_JSON))
                        .addHeader("Authorization", s)
                        .build()
                ).enqueue(
                    object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            // OkHttp calls this on its background thread, not on the UI thread.
                            back(null,400,e)
                        }

                        override fun onResponse(call: Call, response: Response) {
                            try {

                                // The body is read here, off the main thread, because reading it
                                // is blocking network I/O that Android does not allow on the UI
                                // thread.
                                val data = response.body?.string()

                                // If context is not an Activity, this cast throws, the exception
                                // is logged below and back is never called.
                                val activity = context as Activity

                                activity.runOnUiThread {
                                    if (data != null){

                                        // Only text wrapped in braces is parsed; anything else
                                        // falls through to the 500 result.
                                        if (data.startsWith("{") && data.endsWith("}")){

                                            val json = Gson().fromJson(data, JsonObject::class.java)

                                            try {
                                                val codigo = TrataJson.trataJsonInt(json.get("codigo"))

                                                // Token and expiry are stored only when codigo is
                                                // 200, but back still gets the JSON for any codigo.
                                                if (codigo  == 200)
                                                {
                                                    val shareds = Shareds(context)
                                                    shareds.putString(context.getString(R.string.TAG_JWT_TOKEN),TrataJson.trataJsonString(json.get("token")))
                                                    shareds.putLong(context.getString(R.string.TAG_EXP_TIME), TrataJson.trataJsonLong(json.get("exp")))

                                                }

                                                // The code passed is the HTTP status, not codigo;
                                                // the return skips the 500 fallback below.
                                                back(json,response.code,null)
                                                return@runOnUiThread

                                            }catch (_:Exception){}
                                        }
                                    }
                                    back(null,500,null)
                                }
                            }catch (e: Exception){
                                Log.e("onResponse",e.toString())
                            }
                        }
                    }
                )
            }
        }
    }
}
