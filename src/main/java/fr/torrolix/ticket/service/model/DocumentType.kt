package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Each property name differs from its key, for example idDocumentType is annotated with id.
 */
class DocumentType(
    @c_2("id")
    val idDocumentType: String? = null,
    @c_2("name")
    val nameDocumentType: String? = null,
    @c_2("description")
    val descriptionDocumentType: String? = null
)
