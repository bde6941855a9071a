package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Every property is nullable and defaults to null, so Transfer() builds with no arguments.
 * networkId is a String here, but an Int in TransfersItem.
 */
class Transfer(

	@field:c_2("recipientCustomerId")
	val recipientCustomerId: Int? = null,

	@field:c_2("createdAt")
	val createdAt: String? = null,

	@field:c_2("providerId")
	val providerId: Int? = null,

	@field:c_2("providerContractLabel")
	val providerContractLabel: String? = null,

	@field:c_2("networkId")
	val networkId: String? = null,

	@field:c_2("id")
	val id: Int? = null,

	@field:c_2("issuerCustomerId")
	val issuerCustomerId: Int? = null,

	@field:c_2("providerContractCode")
	val providerContractCode: String? = null,

	@field:c_2("providerContractType")
	val providerContractType: String? = null,

	@field:c_2("status")
	val status: String? = null,

	@field:c_2("updatedAt")
	val updatedAt: String? = null
)
