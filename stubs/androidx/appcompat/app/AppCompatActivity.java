package androidx.appcompat.app;

// Stand-in for AndroidX AppCompatActivity: a FragmentActivity whose support action bar is the framework Toolbar action bar.
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        if (getWindow().hasFeature(Window.FEATURE_ACTION_BAR))
            throw new IllegalStateException("This Activity already has an action bar supplied by the window decor.");
        setActionBar(toolbar);
    }
}
