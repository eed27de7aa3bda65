/*
 * Runs the launch checks for the app while the system splash screen stays visible, and shows a
 * status line as each step runs. LoadingViewModel does the work and publishes one state at a time;
 * the observer maps each state to an action here. Those actions are asking for permissions,
 * launching account sign-in, downloading an update, closing, or opening PerfilActivity. The
 * sign-in result and the permission result are both passed back to the view model, so the flow
 * continues from there.
 */
package com.bribera;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.ViewModelProvider;

import com.bribera.ui.viewmodel.LoadingViewModel;
import com.bribera.utils.ColorHelper;
import com.bribera.utils.PrefManager;

/**
 * Pantalla de bienvenida minimalista. Coordina permisos, cuenta y update.
 * Toda la logica vive en LoadingViewModel.
 */
public class SplashScreenActivity extends BaseActivity {

    private TextView estado;
    private LoadingViewModel viewModel;
    private ActivityResultLauncher<Intent> googleSignInLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The androidx splash screen must be installed before super.onCreate, or its theme switch
        // does not take effect.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        ImageView bgLogo = findViewById(R.id.logo);
        bgLogo.setBackgroundColor(ColorHelper.getMainColor(getApplicationContext(),
                PrefManager.getInstance(getApplicationContext()).getTema()));

        estado = findViewById(R.id.textView14);

        viewModel = new ViewModelProvider(this).get(LoadingViewModel.class);

        // Registered during onCreate, since result launchers must exist before the activity
        // starts. The result is passed on with request code 1002, as if it came through the old
        // onActivityResult.
        googleSignInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> viewModel.onActivityResult(
                        1002,
                        result.getResultCode(),
                        result.getData()));

        // The system splash stays up while the view model reports not ready, so the layout below
        // is only visible once isReady() returns true.
        splashScreen.setKeepOnScreenCondition(() -> !viewModel.isReady());

        // The observer is attached before start(), so every state start() emits has a handler.
        observeState();
        viewModel.start(getApplicationContext());
    }

    private void observeState() {
        viewModel.state.observe(this, s -> {
            switch (s) {
                case NEED_PERMISSIONS:
                    estado.setText("Solicitando permisos...");
                    // The result comes back through onRequestPermissionsResult with request code
                    // 101.
                    requestPermissions(viewModel.getPermissions(),
                            101);
                    break;
                case NEED_ACCOUNT:
                    estado.setText("Iniciando registro de cuenta...");
                    googleSignInLauncher.launch(viewModel.getGoogleIntent());
                    break;
                case UPDATE_REQUIRED:
                    estado.setText("¡Nueva versión disponible! Descargando actualización...");
                    viewModel.downloadUpdate(this);
                    break;
                case UPDATE_FAILED:
                    estado.setText("No se ha podido descargar la actualización. Vuelve a abrir la aplicación.");
                    break;
                // Closes with no message shown.
                case BANNED:
                    finish();
                    break;
                case FRAUD:
                    viewModel.handleFraud(this);
                    finish();
                    break;
                case GO_MAIN:
                    estado.setText("Iniciando sesión...");
                    // Finishing after startActivity takes the splash out of the back stack, so
                    // Back from the profile does not come back here.
                    Intent intent = new Intent(SplashScreenActivity.this, PerfilActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                // Other states only leave the current status text on screen.
                default:
                    break;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        viewModel.onPermissionsResult(requestCode, grantResults);
    }
}
