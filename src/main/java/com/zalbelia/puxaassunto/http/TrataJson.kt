package com.zalbelia.puxaassunto.http

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Reads one value of a server response. The argument is usually json["campo"], which is null when
 * the field is missing. No function throws: a missing, JsonNull or unreadable value gives 0, 0L, "",
 * an empty JsonArray or an empty JsonObject.
 */
object TrataJson {

    /**
     * A number is truncated to Int and a numeric string is parsed ("123" gives 123).
     */
    fun trataJsonInt(json: JsonElement?): Int {
        return try {
            if (json != null && json.isJsonPrimitive) json.asInt else 0
        } catch (e: Exception) {
            Log.e("trataJsonInt", e.toString())
            0
        }
    }

    fun trataJsonLong(json: JsonElement?): Long {
        return try {
            if (json != null && json.isJsonPrimitive) json.asLong else 0L
        } catch (e: Exception) {
            Log.e("trataJsonLong", e.toString())
            0L
        }
    }

    /**
     * Numbers and booleans come back as their text. An object or array comes back as its JSON text.
     */
    fun trataJsonString(json: JsonElement?): String {
        return try {
            when {
                json == null || json.isJsonNull -> ""
                json.isJsonPrimitive -> json.asString
                else -> json.toString()
            }
        } catch (e: Exception) {
            Log.e("trataJsonString", e.toString())
            ""
        }
    }

    fun trataJsonArray(json: JsonElement?): JsonArray {
        return if (json != null && json.isJsonArray) json.asJsonArray else JsonArray()
    }

    // The name's spelling is the one every caller uses.
    fun trataJsonObjetct(json: JsonElement?): JsonObject {
        return if (json != null && json.isJsonObject) json.asJsonObject else JsonObject()
    }
}
