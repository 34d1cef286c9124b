/*
 * Shows an int array of drawable resources as image rows and forwards taps to an optional
 * listener. The caller supplies the array and registers the listener; each bind sets the image for
 * its index and wires a click that reports that index.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

/** A strip of frame thumbnails; a tap reports the frame's position. */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the adapter index of the tapped row, which is also its index into the frames array.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final int[] frames;
    private OnItemClickListener listener;

    public FrameAdapter(Context context, int[] frames, String from) {
        this.context = context;
        this.frames = frames;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; views are
        // looked up again on each bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_frame)).setImageResource(frames[position]);
        holder.itemView.setOnClickListener(v -> {
            // The null check lets taps be ignored until setOnItemClickListener has been called.
            if (listener != null) listener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }
}
