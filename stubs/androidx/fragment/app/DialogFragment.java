package androidx.fragment.app;

// Stand-in for AndroidX DialogFragment: a fragment shown in a Dialog it creates before its view and dismisses with it.
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    private int mTheme;
    private Dialog mDialog;
    private boolean mDismissed, mViewDestroyed;

    /**
     * The style argument is ignored, so only the theme reaches the Dialog; AndroidX DialogFragment
     * also applies the style, for example dropping the title for STYLE_NO_TITLE.
     */
    public void setStyle(int style, int theme) {
        mTheme = theme;
    }

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (mDismissed) return;
        mDismissed = true;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        mViewDestroyed = true;
        if (mManager != null) mManager.beginTransaction().remove(this).commit();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public final Dialog requireDialog() {
        if (mDialog == null) throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        return mDialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), mTheme);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mViewDestroyed) dismiss();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        if (mContainerId != 0) return inflater;
        mDialog = onCreateDialog(savedInstanceState);
        mDialog.setOwnerActivity(requireActivity());
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
        return inflater.cloneInContext(mDialog.getContext());
    }

    @Override
    void performCreate() {
        mDismissed = false;
        super.performCreate();
    }

    @Override
    void onViewMade(View view) {
        if (mDialog != null) mDialog.setContentView(view);
    }

    @Override
    void performStart() {
        super.performStart();
        if (mDialog != null) {
            mViewDestroyed = false;
            mDialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (mDialog != null) mDialog.hide();
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (mDialog != null) {
            mViewDestroyed = true;
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
