// The host's part (README "Start"): the device's media store (MediaStore, authority "media"), which Robolectric does
// not have. A file the app adds (insert: display name, relative path, MIME type) is a real file under the device's
// shared storage, at <external storage>/<relative path>/<display name>; its row answers queries by id, by
// "column = ?" / "column LIKE ?" conditions joined with AND, and it opens, changes and deletes as a device's does.
// The start host (AppStart.launch) registers it as the device starts it.
package stubs.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {"_id", "_display_name", "relative_path", "mime_type", "_data", "_size",
            "date_added", "date_modified", "owner_package_name"};

    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String relativePath = values.getAsString("relative_path");
        if (relativePath == null) relativePath = Environment.DIRECTORY_DOWNLOADS;
        // As the device's store does, a name without extension takes the one of its MIME type.
        String name = values.getAsString("_display_name");
        String mimeType = values.getAsString("mime_type");
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null && mimeType != null && mimeType.matches("[a-z]+/[a-z0-9]+")) {
            extension = mimeType.substring(mimeType.indexOf('/') + 1);
        }
        if (extension != null && !name.contains(".")) name += "." + extension;
        row.put("_display_name", name);
        File file = new File(new File(Environment.getExternalStorageDirectory(), relativePath), name);
        try {
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) return null;
            if (!file.isFile() && !file.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        row.put("_id", ++lastId);
        row.put("relative_path", relativePath.endsWith("/") ? relativePath : relativePath + "/");
        row.put("_data", file.getAbsolutePath());
        rows.put(lastId, row);
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : matching(uri, selection, selectionArgs)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = "_size".equals(columns[i]) ? new File(row.getAsString("_data")).length() : row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = matching(uri, selection, selectionArgs);
        for (ContentValues row : found) row.putAll(values);
        return found.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = matching(uri, selection, selectionArgs);
        for (ContentValues row : found) {
            rows.remove(row.getAsLong("_id"));
            new File(row.getAsString("_data")).delete();
        }
        return found.size();
    }

    @Override
    public synchronized String getType(Uri uri) {
        List<ContentValues> found = matching(uri, null, null);
        return found.size() == 1 ? found.get(0).getAsString("mime_type") : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<ContentValues> found;
        synchronized (this) {
            found = matching(uri, null, null);
        }
        if (found.size() != 1) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(found.get(0).getAsString("_data")), ParcelFileDescriptor.parseMode(mode));
    }

    /** SQL's LIKE, case-insensitive: % stands for any run of characters, _ for one. */
    private static boolean like(String value, String pattern) {
        StringBuilder regex = new StringBuilder("(?is)");
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return value.matches(regex.toString());
    }

    /** The rows the address (one row when it ends with an id) and the conditions select. */
    private List<ContentValues> matching(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> out = new ArrayList<>();
        String last = uri.getLastPathSegment();
        Long id = last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
        String[] conditions = selection == null || selection.isBlank() ? new String[0] : selection.split("(?i)\\s+AND\\s+");
        for (ContentValues row : rows.values()) {
            if (id != null && !id.equals(row.getAsLong("_id"))) continue;
            boolean all = true;
            for (int i = 0; i < conditions.length && all; i++) {
                String[] parts = conditions[i].trim().replaceAll("^\\(+|\\)+$", "").split("\\s+", 3);
                String value = row.getAsString(parts[0]);
                String wanted = selectionArgs[i];
                all = value != null && ("LIKE".equalsIgnoreCase(parts[1]) ? like(value, wanted) : value.equals(wanted));
            }
            if (all) out.add(row);
        }
        return out;
    }
}
