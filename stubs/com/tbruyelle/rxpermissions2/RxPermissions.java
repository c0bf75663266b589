// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions2.RxPermissions): runtime permissions
// as RxJava 2 Observables over the platform API. Permissions not yet granted are asked for with
// Activity.requestPermissions through a headless fragment added to the activity, whose
// onRequestPermissionsResult hands the answers on.
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** True when all the permissions are granted (or the platform grants them at install). */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                if (permissions == null || permissions.length == 0) {
                    return Observable.error(new IllegalArgumentException(
                            "RxPermissions.request requires at least one input permission"));
                }
                return requestImplementation(permissions)
                        .all(new Predicate<Boolean>() {
                            @Override
                            public boolean test(Boolean granted) {
                                return granted;
                            }
                        })
                        .toObservable();
            }
        });
    }

    public boolean isGranted(String permission) {
        return !isMarshmallow()
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when a device policy has revoked the permission, so asking is pointless. */
    public boolean isRevoked(String permission) {
        return isMarshmallow()
                && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    private Observable<Boolean> requestImplementation(String... permissions) {
        List<Observable<Boolean>> answers = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(true));
                continue;
            }
            if (isRevoked(permission)) {
                answers.add(Observable.just(false));
                continue;
            }
            // This stub finds or adds the headless fragment only once a permission needs asking,
            // whereas RxPermissions finds or adds it in its constructor.
            if (fragment == null) {
                fragment = getFragment();
            }
            PublishSubject<Boolean> subject = fragment.getSubject(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.setSubject(permission, subject);
                unrequested.add(permission);
            }
            answers.add(subject);
        }
        if (!unrequested.isEmpty()) {
            requestPermissionsFromFragment(fragment, unrequested.toArray(new String[0]));
        }
        return Observable.merge(answers);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsFromFragment(RxPermissionsFragment fragment, String[] permissions) {
        fragment.requestPermissions(permissions, RxPermissionsFragment.PERMISSIONS_REQUEST_CODE);
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
