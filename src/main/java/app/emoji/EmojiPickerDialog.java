/*
 * Full-screen dialog that shows one EmojiData sticker group in a four-column grid. The group is
 * chosen from the "tag" argument set by newInstance. Receivers must register for the broadcast
 * with LocalBroadcastManager, because it is sent locally and never system-wide.
 */
package app.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

import java.util.Arrays;

import helpers.EmojiData;

/** Grid of the tag's sticker group; a tap broadcasts "IMOGIES" with ints "main" (group) and "pos". */
public class EmojiPickerDialog extends DialogFragment {

    /**
     * The tag travels in the arguments bundle, so it survives the system recreating the fragment;
     * a constructor parameter would not.
     */
    public static EmojiPickerDialog newInstance(String tag) {
        EmojiPickerDialog frag = new EmojiPickerDialog();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onResume() {
        // Sizing is done in onResume, when the dialog's window exists; MATCH_PARENT on both axes
        // makes the picker fill the screen.
        WindowManager.LayoutParams params = requireDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        requireDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the window's content is set, which is why it comes
        // first here.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_emoji_picker, container, false);
        String tag = getArguments() == null ? null : getArguments().getString("tag");
        // An unknown or missing tag gives indexOf -1, which max clamps to group 0. With groups
        // {"smiley"}, tag "smiley" gives 0 and tag "hearts" also falls back to 0.
        final int group = Math.max(0, Arrays.asList(EmojiData.groups).indexOf(tag));
        final int[] stickers = EmojiData.stickerResIds[group];
        RecyclerView grid = root.findViewById(R.id.rec_emoji);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Converts 8 dp of padding to pixels: at density 2.0 this is 16 px on each side.
                int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
                image.setPadding(pad, pad, pad, pad);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                ((ImageView) holder.itemView).setImageResource(stickers[position]);
                holder.itemView.setOnClickListener(v -> {
                    // The group index and adapter position together identify the sticker as
                    // stickerResIds[main][pos].
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                            new Intent("IMOGIES").putExtra("main", group).putExtra("pos", position));
                    // Dismissing right after the broadcast means one tap picks exactly one
                    // sticker.
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return stickers.length;
            }
        });
        return root;
    }
}
