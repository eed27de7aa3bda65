/*
 * Lets the user pick one of the profiles held in DatosUsuario from a horizontal list, or rename
 * one. Picking a profile makes it current and, after a short delay, brings MainActivity to the
 * front and closes this screen. Renaming updates the Perfil and the list at once, then posts the
 * change to the backend on the IO executor. A progress dialog stays up until that call returns.
 */
package com.bribera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bribera.adaptadores.ProfileAdapter;
import com.bribera.clases.AppExecutors;
import com.bribera.clases.DatosUsuario;
import com.bribera.clases.Perfil;
import com.bribera.databinding.ActivityPerfilBinding;
import com.bribera.utils.PrefManager;
import com.bribera.webservice.Webservice;
import com.bribera.widgets.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class PerfilActivity extends BaseActivity implements ProfileAdapter.OnProfileClickListener {

    /**
     * Kept so that the rename dialog can refresh the list after changing a name.
     */
    private ProfileAdapter profileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityPerfilBinding binding = ActivityPerfilBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The profiles come from the user singleton; the adapter calls back here for both
        // selection and edit clicks.
        profileAdapter = new ProfileAdapter(DatosUsuario.getInstancia().getPerfiles(), this);
        binding.recyclerView.setAdapter(profileAdapter);
    }

    @Override
    public void onEditClick(Perfil perfil) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyleOtro));
        builder.setTitle("Editar perfil");

        final EditText input = new EditText(this);
        input.setTextColor(Color.BLACK);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(perfil.getNombre());

        // Crear el layout params para agregar los margins
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins only take effect inside a parent layout, hence the FrameLayout wrapper around
        // the text field.
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);

        input.setLayoutParams(params);
        container.addView(input);

        builder.setView(container);

        builder.setPositiveButton("OK", (dialog, which) -> {
            String newName = input.getText().toString();
            // An empty name is ignored and the dialog just closes. Otherwise the local object and
            // the list change before the server answers, and this code does not roll them back if
            // the request fails.
            if (!newName.isEmpty()) {
                perfil.setNombre(newName);
                profileAdapter.notifyDataSetChanged();
                updateProfileName(perfil); // Enviar cambios al backend
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        builder.show();
    }


    @Override
    public void onProfileClick(Perfil perfil) {
        gotoProfile(perfil);
    }

    private void gotoProfile(Perfil perfil) {
        // Posting to the main thread means the current profile is set before the delayed switch
        // runs on the same looper.
        AppExecutors.runOnMain(() -> {
            DatosUsuario.getInstancia().setCurrentProfile(perfil);
            System.out.println("PerfilActivity.onProfileClick: " + perfil.getNombre());

            // Crear el intent para la MainActivity
            // Switching to the main screen is delayed by 100 ms after the current profile is set.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with NEW_TASK brings MainActivity forward and removes activities above
                // it. finish then closes this screen, and the fade animation replaces the default
                // transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }, 100);
        });
    }

    private void updateProfileName(Perfil perfil) {

        final TransparentProgressDialog dialog = new TransparentProgressDialog(this, R.drawable.ic_launcher_playstore, "Completando operación...");
        dialog.show();

        // The pro key and linked email come from saved preferences, falling back to empty strings.
        // They are sent with the operation "changeName", the profile id and the new name.
        AppExecutors.runOnIo(() -> {
            Context context = getApplicationContext();
            PrefManager preferencias = PrefManager.getInstance(context);
            Map<String, String> parametros = new HashMap<>();
            parametros.put("proKey", preferencias.getPrefs().getString(getString(R.string.ProKey), ""));
            parametros.put("email", preferencias.getPrefs().getString(getString(R.string.CorreoVinculado), ""));
            parametros.put("operacion", "changeName");
            parametros.put("idPerfil", String.valueOf(perfil.getIdPerfil()));
            parametros.put("name", perfil.getNombre());


            // The result of operacionPost is not checked; the dialog is dismissed on the main
            // thread afterwards either way.
            Webservice.getInstancia().operacionPost(parametros, context);
            AppExecutors.runOnMain(() -> {
                try {

                    // The activity may be gone by the time this runs, so the dismissal is guarded
                    // and any exception is only printed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
