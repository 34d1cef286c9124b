/*
 * Builds menu rows from two parallel arrays: ids picks each row's icon and labels gives its text.
 * Taps go to an optional listener with the row's index. The row count comes from labels, so ids
 * must be at least as long as labels.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

/** The editor's main menu: each entry's icon (menu_icon_<id>) above its label. */
public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private final String[] ids, labels;
    private OnItemClickListener listener;

    public MainMenuAdapter(Context context, String[] ids, String[] labels) {
        this.context = context;
        this.ids = ids;
        this.labels = labels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false)) {
        };
    }

    /**
     * The icon is resolved by name at each bind: id "share" looks up drawable menu_icon_share in
     * the app's own package, and getIdentifier returns 0 when no drawable has that name.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_main_menu)).setImageResource(
                context.getResources().getIdentifier("menu_icon_" + ids[position], "drawable", context.getPackageName()));
        ((TextView) holder.itemView.findViewById(R.id.tv_main_menu)).setText(labels[position]);
        holder.itemView.setOnClickListener(v -> {
            // Reports the position captured when the row was bound; nothing happens until a
            // listener is set.
            if (listener != null) listener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }
}
