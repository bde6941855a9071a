/*
 * Converts wallet model objects to and from JSON text with Gson, both for Room columns through the
 * @TypeConverter methods and for configuration records through parseConfig and serializeConfig.
 * The converter parsers share one pattern: null text gives null, and any parse exception is logged
 * and turned into null instead of reaching Room. A fresh Gson instance is built on every call, so
 * the methods keep no state between calls.
 */
package app.wallet.data

import androidx.room.TypeConverter
import app.support.logStackTrace
import app.support.toJsonString
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import fr.torrolix.ticket.common.algorithm.Algorithm
import fr.torrolix.ticket.common.algorithm.AvailabilityRuleDeserializer
import fr.torrolix.ticket.common.model.AttestationDefaultProvider
import fr.torrolix.ticket.common.model.Config
import fr.torrolix.ticket.common.model.DisplayConfig
import fr.torrolix.ticket.common.model.ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule
import fr.torrolix.ticket.common.model.TicketInfo
import fr.torrolix.ticket.common.model.origindestination.ODPaidTrip
import fr.torrolix.ticket.common.model.products.Product

class JsonConverter {

    companion object

    fun parseConfig(json: String): Config? {
        // The JSON is read twice: once as a tree only to pick the tag, then again by Gson into the
        // concrete config class. There is no try/catch here, so malformed JSON, a non-object root
        // or a missing tag throws to the caller.
        val root = JsonParser.parseString(json).getAsJsonObject()
        val tag: String? = root.get("tag").getAsString()

        // The tag is matched against Algorithm enum names; for example, a tag equal to PROTOv2's
        // name decodes as Config.ConfigV2, and any tag matching no name returns null.
        return when (tag) {
            Algorithm.PROTOv1.name -> Gson().fromJson(json, Config.ConfigV1::class.java)
            Algorithm.PROTOv2.name -> Gson().fromJson(json, Config.ConfigV2::class.java)
            // Version 3 registers AvailabilityRuleDeserializer, so fields of the availability-rule
            // type are decoded by that deserializer instead of Gson's default reflection.
            Algorithm.PROTOv3.name -> GsonBuilder()
                .registerTypeAdapter(
                    ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule::class.java,
                    AvailabilityRuleDeserializer()
                )
                .create()
                .fromJson(json, Config.ConfigV3::class.java)
            else -> null
        }
    }

    fun serializeConfig(config: Config): String {
        return GsonBuilder()
            .registerTypeAdapter(
                ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule::class.java,
                AvailabilityRuleDeserializer()
            )
            .create()
            .toJson(config)
    }

    fun serializeDisplayConfig(displayConfig: DisplayConfig?): String? {
        return displayConfig.toJsonString()
    }

    @TypeConverter
    fun parseAttestationProvider(json: String?): AttestationDefaultProvider? {
        return try {
            // This return exits the whole function before Gson runs; the catch below only sees
            // exceptions thrown by fromJson.
            if (json == null) {
                return null
            }

            Gson().fromJson(json, AttestationDefaultProvider::class.java)
        } catch (e: Exception) {
            // The failure is logged and swallowed, so a corrupt stored value reads back as a null
            // field instead of failing the query.
            e.logStackTrace("WalletApp")
            null
        }
    }

    @TypeConverter
    fun parseDisplayConfig(json: String?): DisplayConfig? {
        try {
            if (json == null) {
                return null
            }

            return Gson().fromJson(json, DisplayConfig::class.java)
        } catch (e: Exception) {
            e.logStackTrace("WalletApp")
            return null
        }
    }

    @TypeConverter
    fun parseOdPaidTrip(json: String?): ODPaidTrip? {
        try {
            if (json == null) {
                return null
            }

            return Gson().fromJson(json, ODPaidTrip::class.java)
        } catch (e: Exception) {
            e.logStackTrace("WalletApp")
            return null
        }
    }

    @TypeConverter
    fun serializeStringList(value: List<String>?): String? {
        // A null list stays null, so the column stores SQL NULL; a non-null list becomes a JSON
        // array such as ["a","b"].
        return value?.let { Gson().toJson(it) }
    }

    @TypeConverter
    fun parseProduct(json: String?): Product? {
        return try {
            if (json == null) {
                return null
            }

            Gson().fromJson(json, Product::class.java)
        } catch (e: Exception) {
            e.logStackTrace("WalletApp")
            null
        }
    }

    @TypeConverter
    fun serializeProduct(product: Product?): String? {
        return product?.let { Gson().toJson(it) }
    }

    @TypeConverter
    fun parseTicketInfo(json: String?): TicketInfo? {
        return try {
            if (json == null) {
                return null
            }

            Gson().fromJson(json, TicketInfo::class.java)
        } catch (e: Exception) {
            e.logStackTrace("WalletApp")
            null
        }
    }

    @TypeConverter
    fun parseStringList(json: String?): List<String>? {
        return json?.let {
            val list = try {
                // The text is parsed as an array and then copied to a List; a JSON null literal
                // makes parsed null, and the exception that toList then throws is caught like any
                // other.
                val parsed = Gson().fromJson(json, Array<String>::class.java)
                parsed.toList()

            } catch (e: Exception) {
                e.logStackTrace("APConverters")
                return@let null
            }

            return@let list
        }
    }

    @TypeConverter
    fun serializeTicketInfo(ticketInfo: TicketInfo?): String? {
        return ticketInfo.toJsonString()
    }

    @TypeConverter
    fun serializeAttestationProvider(item: AttestationDefaultProvider?): String? {
        return item.toJsonString()
    }

    @TypeConverter
    fun serializeOdPaidTrip(item: ODPaidTrip?): String? {
        return item.toJsonString()
    }
}
