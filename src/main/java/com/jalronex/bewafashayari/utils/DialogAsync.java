/*
 * Keeps one non-cancelable "Please wait..." dialog per activity, made lazily by getInstance, so
 * separate callers showing and dismissing for the same activity reach one dialog.
 */
package com.jalronex.bewafashayari.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

/**
 * One progress dialog per activity, so that a show and a later dismiss reach the same dialog.
 */
public class DialogAsync {

    /**
     * Weak keys let an activity's entry go once nothing else refers to that activity.
     */
    private static final WeakHashMap<Activity, DialogAsync> instances = new WeakHashMap<>();
    private final ProgressDialog progressDialog;

    private DialogAsync(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Back cannot close it, so each show needs a later dismiss.
        progressDialog.setCancelable(false);
    }

    public static DialogAsync getInstance(Activity activity) {
        DialogAsync dialogAsync = instances.get(activity);
        if (dialogAsync == null) {
            dialogAsync = new DialogAsync(activity);
            instances.put(activity, dialogAsync);
        }
        return dialogAsync;
    }

    public void show() {
        // A repeated show or dismiss does nothing, thanks to the isShowing checks.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismiss() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
