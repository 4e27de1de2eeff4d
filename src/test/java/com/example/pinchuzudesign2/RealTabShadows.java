package com.example.pinchuzudesign2;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows that let the framework's own TabActivity and TabHost code run under Robolectric: empty
 * ones replace Robolectric's tab shadows, and the activities of intent tabs are hosted by
 * Robolectric instead of the device's activity thread.
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
        @Implementation
        @Override
        protected Activity getCurrentActivity() {
            // The current tab's activity comes from the LocalActivityManager that
            // HostedTabActivities replaces.
            return ((TabActivity) realActivity).getLocalActivityManager().getCurrentActivity();
        }
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /** Starts a tab's activity (once per tab and intent) and hands its window to the TabHost. */
    @Implements(LocalActivityManager.class)
    public static class HostedTabActivities {
        /**
         * Each activity is kept under its tab id for as long as this manager lives.
         */
        private final Map<String, Activity> activities = new HashMap<>();
        private String currentId;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            Activity activity = activities.get(id);
            // It is reused only when the tab id matches and filterEquals holds, which ignores
            // extras; any other intent builds a new activity, and the old one stays tracked until
            // stopScreens.
            if (activity == null || !intent.filterEquals(activity.getIntent())) {
                // The lifecycle of setup() without visible(), because the TabHost shows the
                // returned window's content itself.
                activity = AppFlow.track(Robolectric.buildActivity(activityClass(intent), intent)).create().start().postCreate(null).resume().get();
                activities.put(id, activity);
            }
            // Set even when an activity is reused, so switching back to a tab makes it current
            // again.
            currentId = id;
            return activity.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Null until a tab has started.
            return activities.get(currentId);
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }

        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
