/* Stand-in for the XXPermissions library (com.hjq.permissions): checks runtime permissions with ContextCompat
 * (and its notification permission with NotificationManagerCompat) and requests missing ones through a headless androidx Fragment. */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {

    private static final int REQUEST_CODE = 0x5A5;
    private static final String FRAGMENT_TAG = "com.hjq.permissions.request";

    private final Fragment fragment;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment);
    }

    public XXPermissions permission(String... names) {
        if (names != null) {
            Collections.addAll(permissions, names);
        }
        return this;
    }

    /** Lets Kotlin callers pass a group such as Permission.Group.STORAGE without a spread. */
    public XXPermissions permission(String[]... groups) {
        if (groups != null) {
            for (String[] group : groups) {
                permission(group);
            }
        }
        return this;
    }

    /** The library's special permission for "notifications are enabled"; no runtime permission has it. */
    private static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";

    /** True when every permission is granted to the context. */
    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (NOTIFICATION_SERVICE.equals(name)) {
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    return false;
                }
            } else if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(OnPermissionCallback callback) {
        String[] names = permissions.toArray(new String[0]);
        Context context = fragment.getContext();
        if (context != null && isGranted(context, names)) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(Arrays.asList(names)), true);
            }
            return;
        }
        FragmentManager manager = null;
        if (fragment.isAdded()) {
            manager = fragment.getChildFragmentManager();
        } else if (fragment.getActivity() instanceof FragmentActivity) {
            manager = fragment.getActivity().getSupportFragmentManager();
        }
        if (manager == null) {
            if (callback != null) {
                callback.onDenied(new ArrayList<>(Arrays.asList(names)), false);
            }
            return;
        }
        RequestFragment request = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray(RequestFragment.ARG_PERMISSIONS, names);
        request.setArguments(args);
        request.callback = callback;
        manager.beginTransaction().add(request, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that asks the platform and reports the result once. */
    public static final class RequestFragment extends Fragment {
        static final String ARG_PERMISSIONS = "permissions";
        OnPermissionCallback callback;
        private boolean requested;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] names = getArguments() == null ? null : getArguments().getStringArray(ARG_PERMISSIONS);
            if (callback == null || names == null || requested) {
                // Re-created after a configuration change without its callback: nothing to report to.
                removeSelf();
                return;
            }
            requested = true;
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            super.onRequestPermissionsResult(requestCode, names, results);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Walk the requested names; one missing from the answer (e.g. a cancelled dialog) counts as denied.
            String[] asked = getArguments().getStringArray(ARG_PERMISSIONS);
            List<String> answered = Arrays.asList(names);
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String name : asked) {
                int i = answered.indexOf(name);
                boolean ok = i >= 0 && i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(name);
            }
            OnPermissionCallback cb = callback;
            callback = null;
            removeSelf();
            if (cb == null) {
                return;
            }
            if (!granted.isEmpty()) {
                cb.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                cb.onDenied(denied, false);
            }
        }

        private void removeSelf() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
