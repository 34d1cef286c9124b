/*
 * Full-screen dialog with two choices that reports the tapped one through a PickListener and then
 * closes. The caller creates it with newInstance and registers the listener with setListener
 * before it is tapped.
 */
package app.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talritro.indianflagdpmaker.R;

/** Asks where the picture comes from: onPick(1) for the camera, onPick(2) for the gallery. */
public class ImagePickerDialog extends DialogFragment {

    public interface PickListener {
        void onPick(int item);
    }

    /**
     * Stays null until setListener is called; a tap then only closes the dialog.
     */
    private PickListener listener;

    public static ImagePickerDialog newInstance() {
        return new ImagePickerDialog();
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        // Runs each time the dialog resumes, after its window exists, so the full-screen size is
        // reapplied on every return.
        WindowManager.LayoutParams params = requireDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        requireDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_image_picker, container, false);
        root.findViewById(R.id.tv_camera).setOnClickListener(v -> pick(1));
        root.findViewById(R.id.tv_gallery).setOnClickListener(v -> pick(2));
        return root;
    }

    /**
     * The listener is called before dismiss, and the dialog closes whether or not a listener is
     * set.
     */
    private void pick(int item) {
        if (listener != null) listener.onPick(item);
        dismiss();
    }
}
