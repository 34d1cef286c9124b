package effect;

import android.content.Context;

import adapters.FrameAdapter;

/** A strip of effect icons; a tap reports the effect's position. */
public class EffectAdapter extends FrameAdapter {

    public interface OnEffectClickListener {
        void onEffectClick(int position);
    }

    public EffectAdapter(Context context, int[] icons, String mode) {
        super(context, icons, mode);
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        setOnItemClickListener(listener::onEffectClick);
    }
}
