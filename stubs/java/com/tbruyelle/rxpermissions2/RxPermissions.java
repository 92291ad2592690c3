package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Stand-in for RxPermissions, written from the app's callers: on subscription, permissions already
 * granted answer at once; the others are asked for through the platform's runtime request, made by
 * a headless fragment of the activity, and answer when its result arrives.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final RequestFragment fragment;

    public RxPermissions(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        fragment = f;
    }

    /** True once every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** One {@link Permission} per name, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            for (String name : permissions) {
                // Below Android 6, RxPermissions answers granted without this check.
                if (fragment.getActivity().checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(name, true, false)));
                } else {
                    AsyncSubject<Permission> answer = AsyncSubject.create();
                    fragment.pending.put(name, answer);
                    answers.add(answer);
                    ask.add(name);
                }
            }
            if (!ask.isEmpty()) {
                fragment.requestPermissions(ask.toArray(new String[0]), 42);
            }
            return Observable.concat(answers);
        });
    }

    /** Receives the platform's answer to the runtime request. */
    public static class RequestFragment extends Fragment {

        final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();

        /**
         * The request code is not checked here; RxPermissions ignores results whose code is not
         * its own 42.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                AsyncSubject<Permission> answer = pending.remove(permissions[i]);
                if (answer != null) {
                    answer.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                            shouldShowRequestPermissionRationale(permissions[i])));
                    answer.onComplete();
                }
            }
        }
    }
}
