package androidx.fragment.app;

// Stand-in for AndroidX FragmentTransaction: add/remove operations that its FragmentManager runs together.
import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Runnable> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mOps.add(() -> mManager.addFragment(fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(() -> mManager.removeFragment(fragment));
        return this;
    }

    /**
     * There is no state check; AndroidX commit throws IllegalStateException once the activity's
     * state has been saved.
     */
    public int commit() {
        markCommitted();
        mManager.enqueue(this::run);
        return -1;
    }

    private void markCommitted() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
    }

    private void run() {
        for (Runnable op : mOps) op.run();
    }
}
