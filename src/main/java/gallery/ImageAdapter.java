/*
 * Shows image file paths as thumbnails loaded with Glide and reports the tapped path to an
 * optional listener. The adapter reads the caller's list directly, so after changing that list the
 * caller must notify the adapter for the grid to update.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talritro.indianflagdpmaker.R;

import java.util.ArrayList;

/** Grid of image files; a tap reports the file's path. */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnImageClickListener {
        void onImageClick(String path);
    }

    private final Context context;
    private final ArrayList<String> paths;
    private OnImageClickListener listener;

    public ImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured per bind, so the click reports the file this row is showing; rebinding a
        // recycled row also replaces its click listener.
        final String path = paths.get(position);
        // Glide loads in the background and cancels any earlier request on the same ImageView, so
        // a reused row does not end up showing a previous image.
        Glide.with(context).load(path).into((ImageView) holder.itemView.findViewById(R.id.iv_image));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onImageClick(path);
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
