// Stand-in: the document part of the ticketing API (network document types, uploads, user documents, submissions
// per product and their statuses, download URLs) and the file downloads it points to on this machine.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubs.server.Store.Profile;
import stubs.server.Store.Session;
import stubs.server.Store.Submission;
import stubs.server.Store.UserDoc;
import stubs.server.TicketServer.ApiError;
import stubs.server.TicketServer.Raw;
import stubs.server.TicketServer.Req;

final class DocumentRoutes {

    private final Store store;

    DocumentRoutes(Store store) {
        this.store = store;
    }

    void register(TicketServer s) {
        s.route("GET", "/feed/Document/getDocuments.json", this::documentTypes);
        s.route("POST", "/feed/Media/uploadDocument.json", this::upload);
        s.route("GET", "/feed/Document/getUserDocuments.json", this::userDocuments);
        s.route("POST", "/feed/Document/createDocumentsSubmission.json", this::createSubmission);
        s.route("GET", "/feed/Document/getUserDocumentSubmissions.json", this::submissions);
        s.route("GET", "/feed/Paperwork/lastSubmissionByProducts.json", this::lastSubmissions);
        s.route("GET", "/feed/Document/fileDownloadUrl.json", this::downloadUrl);
        s.route("GET", "/files/get", this::file);
    }

    static Map<String, Object> userDocJson(Store store, UserDoc d) {
        String[] type = store.documentTypes.get(d.typeId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(d.id));
        m.put("document_id", String.valueOf(d.id));
        m.put("document_type_id", d.typeId);
        m.put("document_type_name", type[0]);
        m.put("document_type_description", type[1]);
        m.put("document_name", d.file.name);
        m.put("status", Store.statusOf(d));
        m.put("comment", d.comment);
        m.put("expires_at", d.expiresAt == null ? null : d.expiresAt.replace(' ', 'T') + "Z"); // ISO 8601, as the app reads a user document's dates
        m.put("starting_at", d.createdAt);
        m.put("url", store.fileUrl(d.file));
        return m;
    }

    /** A document inside a submission (DocumentSubmission). */
    private Map<String, Object> submittedJson(UserDoc d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(d.id));
        m.put("status", Store.statusOf(d));
        m.put("comment", d.comment);
        m.put("label", store.documentTypes.get(d.typeId)[0]);
        m.put("url", store.fileUrl(d.file));
        m.put("type", Map.of("id", d.typeId, "name", store.documentTypes.get(d.typeId)[0], "description", store.documentTypes.get(d.typeId)[1]));
        m.put("expires_at", d.expiresAt);
        m.put("created_at", d.createdAt);
        return m;
    }

    private Map<String, Object> submissionJson(Submission s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(s.id));
        m.put("status", s.status);
        m.put("network_id", store.networkId);
        m.put("user_id", String.valueOf(s.profile.id));
        m.put("item_id", s.itemId);
        m.put("documents", s.documents.stream().map(this::submittedJson).toList());
        m.put("created_at", s.createdAt);
        return m;
    }

    private Object documentTypes(Req r) throws ApiError {
        store.checkNetwork(r.need("networkId"));
        List<Object> out = new ArrayList<>();
        store.documentTypes.forEach((id, t) -> out.add(Map.of("id", id, "name", t[0], "description", t[1])));
        return Map.of("documents", out);
    }

    private Object upload(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = store.profileOf(s, r.p("user_id"));
        String type = r.need("document_type");
        if (!store.documentTypes.containsKey(type)) throw new ApiError("ERROR_UNKNOWN", "Unknown document type " + type);
        TicketServer.Part part = r.parts.get("document");
        if (part == null) throw new ApiError("ERROR_UNKNOWN", "Missing part document");
        UserDoc d = new UserDoc();
        d.id = store.id();
        d.profile = p;
        d.typeId = type;
        d.file = store.storeFile(p.account, part);
        d.createdAt = Store.PLAIN.format(java.time.Instant.now());
        store.documents.put(d.id, d);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("document_id", d.id);
        body.put("success", "1");
        body.put("url", store.fileUrl(d.file));
        body.put("size", String.valueOf(d.file.bytes.length));
        return body;
    }

    private Object userDocuments(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = store.profileOf(s, r.p("userId"));
        store.checkNetwork(r.p("networkId"));
        return Map.of("documents", store.documents.values().stream()
                .filter(d -> d.profile == p).map(d -> userDocJson(store, d)).toList());
    }

    /** E24: the uploaded documents (ids joined in one field) are submitted for a product. */
    private Object createSubmission(Req r) throws ApiError {
        Session s = store.auth(r);
        String itemId = r.need("item_id");
        if (!store.items.containsKey(itemId)) throw new ApiError("ERROR_UNKNOWN", "Unknown product " + itemId);
        Submission sub = new Submission();
        for (String id : r.need("document_ids").split("[^0-9]+")) {
            if (id.isEmpty()) continue;
            UserDoc d = store.documents.get(Integer.parseInt(id));
            if (d == null || d.profile.account != s.profile.account) throw new ApiError("ERROR_UNKNOWN", "Unknown document " + id);
            sub.documents.add(d);
        }
        if (sub.documents.isEmpty()) throw new ApiError("ERROR_UNKNOWN", "No document given");
        sub.id = store.id();
        sub.profile = sub.documents.get(0).profile;
        sub.itemId = itemId;
        sub.createdAt = Store.PLAIN.format(java.time.Instant.now());
        store.submissions.put(sub.id, sub);
        return Map.of("id", sub.id);
    }

    /** Submissions of a profile, newest first; activeProductOnly keeps those of products still sold. */
    private List<Submission> submissionsOf(Profile p, boolean activeOnly) {
        List<Submission> out = new ArrayList<>();
        for (Submission s : store.submissions.values()) {
            if (s.profile == p && (!activeOnly || store.items.containsKey(s.itemId))) out.add(0, s);
        }
        return out;
    }

    private Object submissions(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = store.profileOf(s, r.p("userId"));
        store.checkNetwork(r.p("networkId"));
        return Map.of("submissions", submissionsOf(p, "1".equals(r.p("activeProductOnly")))
                .stream().map(this::submissionJson).toList());
    }

    private Object lastSubmissions(Req r) throws ApiError {
        Session s = store.auth(r);
        Profile p = store.profileOf(s, r.p("userId"));
        store.checkNetwork(r.p("networkId"));
        String productId = r.p("productId");
        List<Object> out = new ArrayList<>();
        for (Store.Item item : store.items.values()) {
            if (item.documentTypes.isEmpty() || (productId != null && !productId.equals(item.id))) continue;
            Submission last = submissionsOf(p, "1".equals(r.p("activeProductOnly"))).stream()
                    .filter(x -> x.itemId.equals(item.id)).findFirst().orElse(null);
            if (last == null) continue;
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("id", String.valueOf(last.id));
            l.put("userId", String.valueOf(p.id));
            l.put("networkId", store.networkId);
            l.put("status", last.status);
            l.put("documents", last.documents.stream().map(this::submittedJson).toList());
            l.put("createdAt", last.createdAt);
            out.add(Map.of("id", item.id, "name", item.name, "lastSubmission", l));
        }
        return Map.of("products", out);
    }

    private Object downloadUrl(Req r) throws ApiError {
        Session s = store.auth(r);
        UserDoc d = store.documents.get(Store.parseInt(r.need("documentId")));
        if (d == null || d.profile.account != s.profile.account) throw new ApiError("ERROR_UNKNOWN", "Unknown document");
        return Map.of("url", store.fileUrl(d.file));
    }

    /** E64 and picture URLs: a stored file, reached with its id and secret key. */
    private Object file(Req r) throws ApiError {
        Store.StoredFile f = store.files.get(Store.parseInt(r.need("id")));
        if (f == null || !f.key.equals(r.p("key"))) return null;
        return new Raw(f.contentType, f.bytes, null);
    }
}
