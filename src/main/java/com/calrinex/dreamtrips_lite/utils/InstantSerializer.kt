/*
 * Converts java.time.Instant to and from its ISO-8601 text for Gson.
 */
package com.calrinex.dreamtrips_lite.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.Instant

/**
 * Chat dates on the wire: ISO-8601 instants in UTC, such as "2024-05-01T12:00:00Z".
 */
class InstantSerializer : JsonSerializer<Instant>, JsonDeserializer<Instant> {

    /**
     * Instant.toString prints UTC with a trailing Z and fractions in groups of three digits. For
     * example, half a second past noon gives 12:00:00.500Z.
     */
    override fun serialize(src: Instant, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())

    /**
     * Text that Instant.parse cannot read throws DateTimeParseException, which fails the whole
     * parse.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Instant =
        Instant.parse(json.asString)
}
