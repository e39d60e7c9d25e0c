package com.bs.erp.common

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room converters that store a string list as one JSON text column; NULL reads back as an empty
 * list.
 */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromList(list: List<String>?): String? = list?.let { gson.toJson(it) }

    @TypeConverter
    fun fromString(value: String?): MutableList<String> =
        value?.let { gson.fromJson<MutableList<String>>(it, object : TypeToken<MutableList<String>>() {}.type) }
            ?: mutableListOf()
}
