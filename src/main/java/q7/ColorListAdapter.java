/*
 * Shows a fixed palette in a RecyclerView. Each bound row paints its swatch view from the matching
 * array entry and, on tap, passes that same string to whichever listener was set last. The list
 * never changes, so the item count is just the array length.
 */
package q7;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

/** A strip of colour swatches; a tap reports the colour string ("#RRGGBB"). */
public class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ColorSelectListener {
        void onColorSelected(String color);
    }

    /**
     * Callers pick colours by index, and the editor tests rely on index 1 giving black text. Every
     * entry must be a string Color.parseColor accepts, or binding that row throws.
     */
    private static final String[] COLORS = {"#FFFFFF", "#000000", "#FF9933", "#138808", "#000080",
            "#FF0000", "#FFEB3B", "#2196F3", "#9C27B0", "#795548"};
    private final Context context;
    private ColorSelectListener listener;

    public ColorListAdapter(Context context) {
        this.context = context;
    }

    public void setColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row; false keeps the row detached until RecyclerView adds it itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.findViewById(R.id.v_color).setBackgroundColor(Color.parseColor(COLORS[position]));
        // The lambda captures the position given at bind time, and a tap with no listener set does
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onColorSelected(COLORS[position]);
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }
}
