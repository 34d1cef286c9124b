/*
 * Hosts fragments on the framework Activity, not on ComponentActivity as the AndroidX class does,
 * so no Lifecycle, saved-state registry or activity-result APIs come with it.
 */
package androidx.fragment.app;

// Stand-in for AndroidX FragmentActivity: an Activity that hosts fragments, drives their lifecycle and re-creates them after recreation.
import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
    private static final String FRAGMENTS = "androidx.fragment.app.FragmentActivity.fragments";
    private final FragmentManager mFragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Bundle> saved = savedInstanceState == null ? null : savedInstanceState.getParcelableArrayList(FRAGMENTS);
        if (saved != null) mFragments.restoreState(saved);
        mFragments.dispatch(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.executePendingTransactions();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatch(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatch(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(FRAGMENTS, mFragments.saveState());
    }
}
