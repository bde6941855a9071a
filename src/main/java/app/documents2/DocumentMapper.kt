/*
 * Converts backend document, submission and shop-item models into UI Request and RequestDocument
 * values, and maps backend status enums onto the UI ones. toRequests finds each submission's
 * ShopItem among the products, then Submission.toRequest builds the Request with documents from
 * toSubmittedDocuments. A ShopItem on its own goes through ShopItem.toRequest, which gets its
 * status from shopItemStatus and the predicates below that read each document's userDocument
 * status. No state is kept; submission dates use a space-separated pattern, while shop-item
 * document expiry uses a 'T' pattern.
 */
package app.documents2

import app.error.DateUtils
import fr.torrolix.grandlac.ui.document.requests.Request
import fr.torrolix.ticket.common.model.Document
import fr.torrolix.ticket.common.model.DocumentStatus
import fr.torrolix.ticket.common.model.DocumentSubmission
import fr.torrolix.ticket.common.model.DocumentSubmissionType
import fr.torrolix.ticket.common.model.Submission
import fr.torrolix.ticket.common.model.SubmissionStatus
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.common.model.products.ShopItem
import org.joda.time.DateTime

/**
 * A null status, or any value not listed, falls to UNDEFINED.
 */
fun toUiStatus(status: DocumentStatus?): DocumentStatus2 {
    return when (status) {
        DocumentStatus.PENDING -> DocumentStatus2.PENDING
        DocumentStatus.VALIDATING -> DocumentStatus2.VALIDATING
        DocumentStatus.VALID -> DocumentStatus2.VALID
        DocumentStatus.INVALID -> DocumentStatus2.INVALID
        DocumentStatus.EXPIRED -> DocumentStatus2.EXPIRED
        DocumentStatus.EMPTY -> DocumentStatus2.EMPTY
        DocumentStatus.UNDEFINED -> DocumentStatus2.UNDEFINED
        else -> DocumentStatus2.UNDEFINED
    }
}


/**
 * Null or any other value becomes UNKNOWN; of the functions here, only this one can yield
 * PROCESSING.
 */
fun toItemStatus(status: SubmissionStatus?): ShopItemStatus {
    return when (status) {
        SubmissionStatus.PENDING -> ShopItemStatus.PENDING
        SubmissionStatus.PROCESSING -> ShopItemStatus.PROCESSING
        SubmissionStatus.VALIDATED -> ShopItemStatus.VALIDATED
        SubmissionStatus.REJECTED -> ShopItemStatus.REJECTED
        else -> ShopItemStatus.UNKNOWN
    }
}

/**
 * Branch order decides the result. hasNoDocuments, whose !! throws on null documents, is read only
 * after isValidated returned true, and that needs a non-null list. An empty list skips the first
 * branch and ends as PENDING, since all on an empty list is true. Example: one VALID and one
 * EXPIRED document are neither validated nor pending, so the result is REJECTED; a first document
 * with no userDocument gives UNKNOWN.
 */
fun shopItemStatus(shopItem: ShopItem): ShopItemStatus {
    return when {
        shopItem.isValidated() && !shopItem.hasNoDocuments -> ShopItemStatus.VALIDATED
        shopItem.isPending() -> ShopItemStatus.PENDING
        shopItem.isRejected() -> ShopItemStatus.REJECTED
        shopItem.isValidated() -> ShopItemStatus.VALIDATED
        else -> ShopItemStatus.UNKNOWN
    }
}

/** Helper pour vérifier si tous les documents sont PENDING, VALIDATING ou VALID */
fun ShopItem.isPending(): Boolean = documents?.all { document ->
    document.userDocument?.status in listOf(
        DocumentStatus.PENDING,
        DocumentStatus.VALIDATING,
        DocumentStatus.VALID
    )
} ?: false

/** Helper pour vérifier si tous les documents sont VALID */
fun ShopItem.isValidated(): Boolean = documents?.all { it.userDocument?.status == DocumentStatus.VALID } ?: false

/** Helper pour vérifier si un document est INVALID ou EXPIRED, faux dès qu'un document n'a pas de userDocument */
fun ShopItem.isRejected(): Boolean {
    // The first document without a userDocument ends the scan with false, even if a later one is
    // INVALID, so document order matters. A null documents list gives false.
    for (document in documents.orEmpty()) {
        val userDocument = document.userDocument ?: return false
        if (userDocument.status == DocumentStatus.EXPIRED || userDocument.status == DocumentStatus.INVALID) {
            return true
        }
    }
    return false
}

/** Vrai si tous les documents sont INVALID avec une date de début encore à venir */
fun ShopItem.hasPastStartingAt(): Boolean =
    documents?.all { document ->
        document.userDocument?.status == DocumentStatus.INVALID &&
            document.userDocument?.startingAt != null &&
            DateTime.now() < DateTime.parse(document.userDocument?.startingAt)
    } ?: false

/**
 * Throws NullPointerException when documents is null. Returns EXPIRED only if an EXPIRED document
 * comes before any document without a userDocument; otherwise the result is INVALID, including for
 * an empty list.
 */
fun ShopItem.worstStatus(): DocumentStatus {
    for (document in documents!!) {
        val userDocument = document.userDocument ?: return DocumentStatus.INVALID
        if (userDocument.status == DocumentStatus.EXPIRED) {
            return DocumentStatus.EXPIRED
        }
    }
    return DocumentStatus.INVALID
}

/**
 * Throws NullPointerException when documents is null instead of treating it as empty.
 */
val ShopItem.hasNoDocuments: Boolean
    get() = documents!!.isEmpty()

/**
 * The shop item only supplies the display name, so a null one leaves shopItemName null; null dates
 * or documents stay null.
 */
fun Submission.toRequest(shopItem: ShopItem?): Request =
    Request(
        id = this.id,
        status = toItemStatus(this.status),
        userId = this.userId,
        itemId = this.itemId,
        shopItemName = shopItem?.shopItemName,
        createdAt = this.createdAt?.let { DateUtils.parseUtcDate(it, "yyyy-MM-dd HH:mm:ss") },
        documents = this.documents?.toSubmittedDocuments()
    )

/**
 * No submission stands behind this Request, so id, userId and createdAt are null, and its status
 * is derived from the document states.
 */
fun ShopItem.toRequest(): Request =
    Request(
        id = null,
        status = shopItemStatus(this),
        userId = null,
        itemId = this.shopItemId,
        shopItemName = this.shopItemName,
        createdAt = null,
        documents = this.documents?.toDocumentItems(),
    )

/**
 * The user-facing fields come from userDocument and are null when it is absent, while the type
 * comes from the Document's own document-type fields.
 */
fun Document.toDocumentItem(): RequestDocument =
    RequestDocument(
        id = this.userDocument?.documentId,
        status = toUiStatus(this.userDocument?.status),
        comment = this.userDocument?.comment,
        name = this.userDocument?.documentName,
        url = this.userDocument?.url,
        type = DocumentSubmissionType(
            this.documentTypeId,
            this.documentTypeName,
            this.documentTypeDescription,
            null,
        ),
        expiresAt = this.userDocument?.expiresAt
            ?.let { DateUtils.parseUtcDate(it, "yyyy-MM-dd'T'HH:mm:ss") },
        createdAt = null
    )

/**
 * The label becomes the display name, and both dates use the space-separated pattern.
 */
fun DocumentSubmission.toSubmittedDocument(): RequestDocument =
    RequestDocument(
        id = this.id,
        status = toUiStatus(this.status),
        comment = this.comment,
        name = this.label,
        url = this.url,
        type = this.type,
        expiresAt = this.expiresAt
            ?.let { DateUtils.parseUtcDate(it, "yyyy-MM-dd HH:mm:ss") },
        createdAt = this.createdAt
            ?.let { DateUtils.parseUtcDate(it, "yyyy-MM-dd HH:mm:ss") }
    )

fun List<DocumentSubmission>.toSubmittedDocuments(): List<RequestDocument> =
    this.map { it.toSubmittedDocument() }

fun List<Document>.toDocumentItems(): List<RequestDocument> =
    this.map { it.toDocumentItem() }

/**
 * shopItem is reassigned for each product, so when no product holds the item it ends null. When
 * submission.itemId is null, a null lookup also passes the id check, which ends the loop at the
 * first product.
 */
fun List<Submission>.toRequests(products: List<ProductType>): List<Request> =
    this.map { submission ->
        var shopItem: ShopItem? = null
        // Stops at the first product whose lookup yields the submission's item id
        for (product in products) {
            shopItem = product.shopItems?.find { item -> item.shopItemId == submission.itemId }
            if (shopItem?.shopItemId == submission.itemId) {
                break
            }
        }

        submission.toRequest(shopItem)
    }
