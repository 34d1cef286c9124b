/*
 * Binds a list of MenuItem objects to drawer rows. Each item gets one of three looks: a local
 * icon, an image loaded from a URL through Glide, or a bold header with no image. Taps on any row,
 * headers included, report the row index to an optional listener.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talritro.indianflagdpmaker.R;

import java.util.ArrayList;

import models.MenuItem;

/** Drawer menu rows: an icon entry, an app entry with a thumbnail URL, or a header with only a title. */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private final ArrayList<MenuItem> items;
    private OnItemClickListener listener;

    public MenuAdapter(Context context, ArrayList<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MenuItem item = items.get(position);
        ImageView icon = holder.itemView.findViewById(R.id.iv_menu_icon);
        TextView title = holder.itemView.findViewById(R.id.tv_menu_title);
        // An item is a header only when it has neither an icon resource (0) nor a thumbnail URL
        // (null); headers hide the icon view and get a bold title.
        boolean header = item.getIcon() == 0 && item.getThumbUrl() == null;
        icon.setVisibility(header ? View.GONE : View.VISIBLE);
        // A non-zero icon resource wins over the URL when both are set. Rows are recycled, so
        // visibility and typeface are set on every bind. A header keeps the old image in its view,
        // but that view is GONE.
        if (item.getIcon() != 0) {
            icon.setImageResource(item.getIcon());
        } else if (!header) {
            Glide.with(context).load(item.getThumbUrl()).into(icon);
        }
        title.setText(item.getTitle());
        title.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
