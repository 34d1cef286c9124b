// Stand-in for the device's media store (authority "media", images only): rows kept in memory.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    static final String[] COLUMNS = {"_id", "_data", "bucket_id", "bucket_display_name", "datetaken", "mime_type"};
    private final List<Map<String, Object>> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        File folder = new File(path).getParentFile();
        String folderPath = folder == null ? "/" : folder.getPath();
        Long taken = values.getAsLong("datetaken");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("_id", nextId++);
        row.put("_data", path);
        row.put("bucket_id", String.valueOf(folderPath.toLowerCase().hashCode()));
        row.put("bucket_display_name", folder == null ? "" : folder.getName());
        row.put("datetaken", taken != null ? taken : System.currentTimeMillis());
        row.put("mime_type", values.getAsString("mime_type"));
        rows.add(row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (Long) row.get("_id"));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] cols = projection != null ? projection : COLUMNS;
        String bucket = null;
        if (selection != null) {
            // Only the single-argument bucket_id=? selection is accepted and anything else throws,
            // whereas the real media store takes any SQL selection.
            if (!selection.replace(" ", "").equals("bucket_id=?") || args == null || args.length != 1)
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            bucket = args[0];
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (bucket != null && !bucket.equals(row.get("bucket_id"))) continue;
            found.add(row);
        }
        if (sortOrder != null) {
            // Likewise only a datetaken DESC sort order is accepted here.
            if (!sortOrder.trim().equalsIgnoreCase("datetaken DESC"))
                throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
            found.sort((a, b) -> Long.compare((Long) b.get("datetaken"), (Long) a.get("datetaken")));
        }
        MatrixCursor cursor = new MatrixCursor(cols);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) values[i] = row.get(cols[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes nothing and returns 0, as update does below, unlike the real media store, which
        // changes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
