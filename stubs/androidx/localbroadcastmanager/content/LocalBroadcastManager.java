package androidx.localbroadcastmanager.content;

// Stand-in for AndroidX LocalBroadcastManager: in-process broadcasts matched by IntentFilter and delivered on the main looper.
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliverPending;
    private final ArrayList<Registration> registrations = new ArrayList<>();
    private final ArrayList<Object[]> pending = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;
        boolean dead;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * A different application context replaces the singleton and drops all registrations; AndroidX
     * keeps the first instance for the life of the process.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) instance = new LocalBroadcastManager(app);
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration r = it.next();
                if (r.receiver == receiver) {
                    r.dead = true;
                    it.remove();
                }
            }
        }
    }

    public boolean sendBroadcast(Intent intent) {
        synchronized (registrations) {
            String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
            ArrayList<Registration> matches = new ArrayList<>();
            for (Registration r : registrations)
                if (r.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0)
                    matches.add(r);
            if (matches.isEmpty()) return false;
            pending.add(new Object[]{intent, matches});
            handler.removeCallbacks(deliver);
            handler.post(deliver);
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    private void deliverPending() {
        while (true) {
            Object[][] batch;
            synchronized (registrations) {
                if (pending.isEmpty()) return;
                batch = pending.toArray(new Object[0][]);
                pending.clear();
                handler.removeCallbacks(deliver);
            }
            for (Object[] b : batch)
                for (Registration r : (List<Registration>) b[1])
                    if (!r.dead) r.receiver.onReceive(appContext, (Intent) b[0]);
        }
    }
}
