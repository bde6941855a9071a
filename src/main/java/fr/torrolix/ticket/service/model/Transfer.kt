/*
 * Describes one transfer between an issuer and a recipient customer, with its id, provider
 * contract code, label and type, network id, status and timestamps. Every field is nullable and
 * defaults to null, so any subset of them can be set when built in code. createdAt and updatedAt
 * are kept as raw strings, not parsed dates. Unlike TransfersItem, networkId is a String here and
 * the contract fields carry a provider prefix in their keys.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class Transfer(

	@field:SerializedName("recipientCustomerId")
	val recipientCustomerId: Int? = null,

	@field:SerializedName("createdAt")
	val createdAt: String? = null,

	@field:SerializedName("providerId")
	val providerId: Int? = null,

	@field:SerializedName("providerContractLabel")
	val providerContractLabel: String? = null,

	@field:SerializedName("networkId")
	val networkId: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("issuerCustomerId")
	val issuerCustomerId: Int? = null,

	@field:SerializedName("providerContractCode")
	val providerContractCode: String? = null,

	@field:SerializedName("providerContractType")
	val providerContractType: String? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("updatedAt")
	val updatedAt: String? = null
)
