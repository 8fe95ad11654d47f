/*
 * Builds Ion HTTP requests and returns them as ResponseFuture objects that the caller awaits or
 * gives a callback. Every request except the token refresh carries the same four headers from
 * getHeader, which reads them from Shareds on each call. The GET overloads differ by result type
 * and by query map, and the POST helpers differ by body kind and timeout. refreshToken uses the
 * stored expiry to decide whether to reuse the saved JWT or fetch a new one. It writes a new token
 * and expiry back to Shareds before notifying the caller, so requests built afterwards pick them
 * up through getHeader.
 */
package com.zalbelia.puxaassunto.http

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.koushikdutta.async.http.body.Part
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.future.ResponseFuture
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.Uteis
import java.io.File
import java.util.Locale

class Connections {
    companion object{

        /**
         * Timeout in milliseconds for the JSON and query POST helpers; the GET calls set none, the
         * multipart uploads use 18000 and the refresh uses 4500.
         */
        private val timeOut = 9000

        /**
         * As a companion operator this allows Connections[url, context]; the response body is
         * parsed as a JSON object.
         */
        operator fun get(url:String?, context:Context): ResponseFuture<JsonObject>{
            return Ion.with(context)
                .load("GET",url)
                .addHeaders(getHeader(context))
                .asJsonObject()
        }

        /**
         * The String argument only picks this overload, which yields the raw body text instead of
         * parsed JSON.
         */
        operator fun get(url:String?, context:Context, str:String): ResponseFuture<String>{
            return Ion.with(context)
                .load("GET",url)
                .addHeaders(getHeader(context))
                .asString()
        }

        /**
         * Each entry of data is appended to the URL as a query parameter, one for each value in
         * its list.
         */
        operator fun get(url:String?, context:Context, data: Map<String, List<String>>): ResponseFuture<JsonObject>{
            return Ion.with(context)
                .load("GET",url)
                .addHeaders(getHeader(context))
                .addQueries(data)
                .asJsonObject()
        }

        /**
         * Returns false when no expiry was stored, since that reads as 0; otherwise the result is
         * whatever Uteis.diferencaTimeStamp decides for the stored value.
         */
        private fun tokenValido(c: Context):Boolean{
            val s = Shareds(c)
            val tempo = s.getLong(c.getString(R.string.TAG_EXP_TIME))
            if (tempo != 0L){
                return Uteis.diferencaTimeStamp(tempo)
            }
            return false
        }

        fun getHeader(context: Context): Map<String, List<String>> {
            val shareds = Shareds(context)
            val param = ArrayList<String>()
            val values = ArrayList<String>()

            param.add("Accept-Language")
            param.add("Authorization")
            param.add("User-Agent")
            param.add("App-Version")

            // Values must be added in the same order as the names above, because getMapParams
            // pairs them by index; for example, a pt_BR locale gives pt-BR here.
            values.add(Locale.getDefault().toLanguageTag())
            // The token is read from Shareds on every call, so a token saved by refreshToken
            // applies to the next request built.
            values.add("Bearer "+shareds.getString(context.getString(R.string.TAG_JWT_TOKEN)))
            values.add("ANDROID")
            // App-Version is filled with the app's version name.
            values.add(context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
            return getMapParams(param,values)
        }
        /**
         * Pairs names[i] with values[i]. If values is shorter than names, indexing throws. A
         * repeated name keeps only its last value.
         */
        fun getMapParams(names:List<String>,values:List<String>):Map<String, List<String>>{
            val h = HashMap<String, List<String>>()
            for (i in names.indices) {
                h[names[i]] = listOf(values[i])
            }
            return h
        }

        /**
         * Although the method is POST, params go into the URL query string rather than into a form
         * body.
         */
        fun postBody(url:String?,context: Context,params: Map<String, List<String>>): ResponseFuture<JsonObject> {
            return Ion.with(context)
                .load("POST",url)
                .setTimeout(timeOut)
                .addHeaders(getHeader(context))
                .addQueries(params)
                .asJsonObject()
        }

        fun postJasonArrayBody(url:String?,context: Context,json: String?):ResponseFuture<JsonObject>{

            // The text is parsed before any request is made, so malformed or non-array JSON throws
            // on the caller's thread.
            val jsonArray = Gson().fromJson(json, JsonArray::class.java)

            return Ion.with(context)
                .load("POST",url)
                .setTimeout(timeOut)
                .addHeaders(getHeader(context))
                .setJsonArrayBody(jsonArray)
                .asJsonObject()
        }

        fun postJsonObjectBody(url:String?,context: Context,json: String?):ResponseFuture<JsonObject>{

            // As with the array variant, parsing happens up front, and malformed JSON or text that
            // is not an object throws on the caller's thread.
            val jsonObject = Gson().fromJson(json, JsonObject::class.java)

            return Ion.with(context)
                .load("POST",url)
                .setTimeout(timeOut)
                .addHeaders(getHeader(context))
                .setJsonObjectBody(jsonObject)
                .asJsonObject()
        }

        /**
         * Allows twice the usual timeout and logs the exchange verbosely under TAG_ERRO_ION; a
         * non-null file is sent as the part named image, otherwise only the parameters go out.
         */
        fun postMultPartFile(url:String?, c: Context,params: Map<String, List<String>>, file: File?): ResponseFuture<JsonObject> {

            val builder = Ion.with(c)
                .load("POST",url)
                .setTimeout(18000)
                .setLogging(
                    "TAG_ERRO_ION",
                    Log.VERBOSE
                )
                .addHeaders(getHeader(c))
                .setMultipartParameters(params)

            return if (file != null){
                builder.setMultipartFile("image",file)
                    .asJsonObject()
            }else builder.asJsonObject()

        }

        fun postMultPartFiles(url:String?, c: Context,params: Map<String, List<String>>?, parts: ArrayList<Part>?): ResponseFuture<JsonObject> {

            val builder = Ion.with(c)
                .load("POST",url)
                .setTimeout(18000)
                .setLogging(
                    "TAG_ERRO_ION",
                    Log.VERBOSE
                )
                .addHeaders(getHeader(c))
                .setMultipartParameters(params)

            // The extra parts are attached only when the list exists and has at least one element.
            return if (parts != null && parts.size > 0){
                builder.addMultipartParts(parts)
                    .asJsonObject()
            }else builder.asJsonObject()

        }

        /**
         * The result goes to callBack as (token, error, code): 200 with the token on success or
         * when the saved one is reused, the server's codigo with nulls when it is not 200, and 400
         * with the exception when the request or parsing fails.
         */
        fun refreshToken(context: Context, rememberToken:String, callBack: (String?, Exception?, Int?) -> Unit){

            val s = Shareds(context)

            // The network is used only when tokenValido reports the stored token as not valid.
            if (!tokenValido(context)){

                // The remember token is sent as the Authorization value exactly as given, without
                // the Bearer prefix that getHeader adds.
                Ion.with(context)
                    .load("POST",Links.refreshToken())
                    .setTimeout(4500)
                    .addHeader("Authorization",rememberToken)
                    .asJsonObject()
                    .setCallback { e, result ->

                        if (e != null){
                            // A transport error passes an empty string rather than null as the
                            // token.
                            callBack("",e,400)
                        }else{
                            try {
                                if (TrataJson.trataJsonInt(result.get("codigo")) == 200){

                                    // Token and expiry are saved before callBack runs, so requests
                                    // built inside the callback already send the new token.
                                    s.putString(context.getString(R.string.TAG_JWT_TOKEN),TrataJson.trataJsonString(result.get("token")))
                                    s.putLong(context.getString(R.string.TAG_EXP_TIME),TrataJson.trataJsonLong(result.get("exp")))
                                    callBack(TrataJson.trataJsonString(result.get("token")),null,200)

                                }else{
                                    callBack(null, null, TrataJson.trataJsonInt(result.get("codigo")))
                                }
                            }catch (e:Exception){
                                callBack(null,e,400)
                            }
                        }
                    }
            }else{
                // The saved token is returned with code 200 and no request is made.
                callBack(s.getString(context.getString(R.string.TAG_JWT_TOKEN)),null, 200)
            }
        }

    }
}
