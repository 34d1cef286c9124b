package androidx.fragment.app;

// Stand-in for AndroidX Fragment: a part of an activity's UI whose lifecycle its FragmentManager drives.
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;
    int mState, mContainerId;
    String mTag;
    Bundle mArguments, mSavedState;
    boolean mAdded;
    FragmentActivity mHost;
    FragmentManager mManager;
    ViewGroup mContainer;
    View mView;
    LayoutInflater mInflater;

    public Fragment() {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return requireActivity().getLayoutInflater();
    }

    public final LayoutInflater getLayoutInflater() {
        if (mInflater == null) mInflater = onGetLayoutInflater(mSavedState);
        return mInflater;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Context requireContext() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return mHost;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final String getTag() {
        return mTag;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * After recreation, savedInstanceState is the manager's record bundle (class, container id,
     * tag and arguments), not state the fragment saved itself. This stub has no
     * onSaveInstanceState, unlike AndroidX Fragment.
     */
    void performCreate() {
        onAttach(mHost);
        onCreate(mSavedState);
    }

    void performCreateView() {
        if (mContainerId != 0 && (mContainer = mHost.findViewById(mContainerId)) == null)
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(mContainerId) + " for fragment " + this);
        mView = onCreateView(getLayoutInflater(), mContainer, mSavedState);
        if (mView != null) {
            onViewMade(mView);
            if (mContainer != null) mContainer.addView(mView);
            onViewCreated(mView, mSavedState);
        }
        mSavedState = null;
    }

    void onViewMade(View view) {
    }

    void performStart() {
        onStart();
    }

    void performStop() {
        onStop();
    }

    void performDestroyView() {
        onDestroyView();
        if (mContainer != null && mView != null) mContainer.removeView(mView);
        mView = null;
        mContainer = null;
        mInflater = null;
    }

    void performDestroy() {
        onDestroy();
        onDetach();
        mHost = null;
        mManager = null;
    }
}
