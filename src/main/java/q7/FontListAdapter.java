/*
 * Lists the given asset font files as sample rows, draws each row's text view in its own typeface
 * and reports the tapped row's index to the listener. A typeface is created from the app's assets
 * the first time its position is bound and is cached in a parallel array, so rebinding a scrolled
 * row reuses the same object.
 */
package q7;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

/** A strip of font samples, each drawn in its asset font; a tap reports the font's position. */
public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface FontSelectListener {
        void onFontSelected(int pos);
    }

    private final Context context;
    /**
     * Paths are relative to the assets folder, and their count sets both the cache size and the
     * item count.
     */
    private final String[] fontFiles;
    private final Typeface[] typefaces;
    private FontSelectListener listener;

    public FontListAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
        typefaces = new Typeface[fontFiles.length];
    }

    public void setFontSelectListener(FontSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null slot means this font has never been bound, so createFromAsset runs once per
        // position; an unreadable file fails here, on first bind.
        if (typefaces[position] == null)
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
        ((TextView) holder.itemView.findViewById(R.id.tv_font)).setTypeface(typefaces[position]);
        holder.itemView.setOnClickListener(v -> {
            // Callers get the index into fontFiles, not the file name, so they must look the font
            // up in the same array.
            if (listener != null) listener.onFontSelected(position);
        });
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }
}
