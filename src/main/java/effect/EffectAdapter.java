package effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

/** A strip of effect icons; a tap reports the effect's position. */
public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnEffectClickListener {
        void onEffectClick(int position);
    }

    private final Context context;
    private final int[] icons;
    private OnEffectClickListener listener;

    public EffectAdapter(Context context, int[] icons, String mode) {
        this.context = context;
        this.icons = icons;
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_effect)).setImageResource(icons[position]);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onEffectClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }
}
