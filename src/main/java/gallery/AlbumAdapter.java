/*
 * Shows a list of Album objects with a Glide-loaded cover and name, highlighting the selected one.
 * A tap changes the selected flags in the caller's own list, redraws all rows, then reports the
 * tapped album's bucket id.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talritro.indianflagdpmaker.R;

import java.util.ArrayList;

/** Album strip: cover and name; a tap selects that album alone and reports its bucket id. */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAlbumClickListener {
        void onAlbumClick(String bucketId);
    }

    private final Context context;
    private final ArrayList<Album> albums;
    private OnAlbumClickListener listener;

    public AlbumAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Album album = albums.get(position);
        Glide.with(context).load(album.getCoverPath()).into((ImageView) holder.itemView.findViewById(R.id.iv_album_cover));
        ((TextView) holder.itemView.findViewById(R.id.tv_album_name)).setText(album.getBucketName());
        // The colour's first byte is alpha, so the highlight is translucent; 0 is fully
        // transparent and clears the highlight left on recycled rows.
        holder.itemView.setBackgroundColor(album.isSelected() ? 0x66FF9933 : 0);
        holder.itemView.setOnClickListener(v -> {
            // Compares by identity, so the tapped album becomes selected and every other album in
            // the list is cleared.
            for (Album a : albums) a.setSelected(a == album);
            // A full refresh is needed because the previously selected row, wherever it sits, must
            // lose its highlight.
            notifyDataSetChanged();
            if (listener != null) listener.onAlbumClick(album.getBucketId());
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
