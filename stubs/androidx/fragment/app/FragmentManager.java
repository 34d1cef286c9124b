package androidx.fragment.app;

// Stand-in for AndroidX FragmentManager: holds an activity's fragments and moves them through its lifecycle; commits run on the main looper.
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mHost;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<Runnable> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExec = this::executePendingTransactions;
    private int mState;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mAdded.size() - 1; i >= 0; i--)
            if (tag != null && tag.equals(mAdded.get(i).mTag)) return mAdded.get(i);
        return null;
    }

    public boolean executePendingTransactions() {
        mHandler.removeCallbacks(mExec);
        boolean ran = false;
        while (!mPending.isEmpty()) {
            mPending.remove(0).run();
            ran = true;
        }
        return ran;
    }

    void enqueue(Runnable transaction) {
        mPending.add(transaction);
        mHandler.removeCallbacks(mExec);
        mHandler.post(mExec);
    }

    void addFragment(Fragment f, int containerId, String tag) {
        if (mAdded.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        f.mManager = this;
        f.mContainerId = containerId;
        f.mTag = tag;
        f.mAdded = true;
        mAdded.add(f);
        moveToState(f, mState);
    }

    void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) return;
        f.mAdded = false;
        moveToState(f, Fragment.INITIALIZING);
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) moveToState(f, state);
    }

    void destroy() {
        mPending.clear();
        mHandler.removeCallbacks(mExec);
        dispatch(Fragment.INITIALIZING);
        mAdded.clear();
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            int s = f.mState;
            if (s == Fragment.INITIALIZING) {
                f.mHost = mHost;
                f.mManager = this;
                f.performCreate();
            } else if (s == Fragment.CREATED) f.performCreateView();
            else if (s == Fragment.VIEW_CREATED) f.performStart();
            else f.onResume();
            f.mState = s + 1;
        }
        while (f.mState > target) {
            int s = f.mState;
            if (s == Fragment.RESUMED) f.onPause();
            else if (s == Fragment.STARTED) f.performStop();
            else if (s == Fragment.VIEW_CREATED) f.performDestroyView();
            else f.performDestroy();
            f.mState = s - 1;
        }
    }

    /**
     * Records only each fragment's class, container id, tag and arguments; AndroidX also saves
     * each fragment's own saved state and view state.
     */
    ArrayList<Bundle> saveState() {
        executePendingTransactions();
        ArrayList<Bundle> saved = new ArrayList<>();
        for (Fragment f : mAdded) {
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putInt("id", f.mContainerId);
            b.putString("tag", f.mTag);
            b.putBundle("args", f.mArguments);
            saved.add(b);
        }
        return saved;
    }

    void restoreState(ArrayList<Bundle> saved) {
        for (Bundle b : saved) {
            Fragment f;
            try {
                f = (Fragment) mHost.getClassLoader().loadClass(b.getString("class")).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // AndroidX reports this failure as Fragment.InstantiationException; here it is a
                // plain RuntimeException.
                throw new RuntimeException("Unable to instantiate fragment " + b.getString("class"), e);
            }
            f.mArguments = b.getBundle("args");
            f.mSavedState = b;
            addFragment(f, b.getInt("id"), b.getString("tag"));
        }
    }
}
