package json

/** The JSON field name of a response property: Gson's field naming annotation. */
typealias Json = com.google.gson.annotations.SerializedName
