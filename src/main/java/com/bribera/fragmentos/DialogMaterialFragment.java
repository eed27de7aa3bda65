/*
 * Builds the changelog as a DialogFragment, so the fragment manager restores it after a
 * configuration change; the title joins the app name and the version name with a space, and the OK
 * button has no listener, so it only dismisses.
 */
package com.bribera.fragmentos;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bribera.BuildConfig;
import com.bribera.R;

/**
 * The changelog, shown once after the first start of a version.
 */
public class DialogMaterialFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyleOtro)
                .setTitle(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME)
                .setMessage(R.string.changelog)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
