/*
 * Shows the details of one course material received as an intent extra and lets the user save its
 * file to a directory they pick. On Android 6 and later, onCreate asks for external-storage write
 * permission, and the answer is kept in isPermissionGranted. click reads that flag before it opens
 * the directory chooser. The chooser is started for a result, and onActivityResult hands the
 * chosen path, with the material's URL, type and name, to FileDownload.initWithDir.
 */
package br.anima.sol;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.anima.sol.domain.MaterialEad;
import br.anima.sol.helper.FileDownload;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.StringHelper;
import br.anima.sol.ui.DirectoryChooserActivity;
import br.anima.sol.ui.DirectoryChooserConfig;
import br.anima.sol.ui.SOLToastView;

import com.google.android.gms.analytics.HitBuilders;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_material)
public class MaterialEadDownloadActivity extends BaseActivity {
    private static final String TAG = MaterialEadDownloadActivity.class.getSimpleName();

    /**
     * Request code that ties the permission request made in onCreate to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1502;
    /**
     * Stays false until loadPermissions finds the permission already held or the user grants it.
     * Below Android 6 it is never set, and click does not read it there.
     */
    private Boolean isPermissionGranted = false;

    /**
     * Request code that onActivityResult uses to recognise the directory chooser's reply.
     */
    private static final int REQUEST_DIRECTORY = 3411;

    @ViewById
    Button btnDownload;

    @ViewById(R.id.lnlDescricao)
    LinearLayout lnlDescricao;

    @ViewById(R.id.toolbar_material)
    protected Toolbar mToolbar;

    @ViewById(R.id.descricao)
    TextView txtDescricao;

    @ViewById(R.id.tamanho)
    TextView txtTamanho;

    @ViewById(R.id.tipo)
    TextView txtTipo;

    @ViewById(R.id.data)
    TextView txtData;

    @Extra
    MaterialEad material;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions exist only from API 23. Older versions grant storage access at
        // install, so no request is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            loadPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    @Override
    protected void load() {
        configureToolbar();
        // Tints the button with the session's primary colour, the same colour configureToolbar
        // uses for the toolbar.
        btnDownload.setBackgroundColor(SessionHelper.getCorPrimaria(getApplicationContext()));
        fill();
    }

    private void configureToolbar() {
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(material.getHeader());
    }

    @UiThread
    protected void fill() {
        if (material != null) {
            // A null or empty description hides the whole description section instead of showing a
            // blank label.
            if (!StringHelper.isNullOrEmpty(material.getDescricao()))
                txtDescricao.setText(material.getDescricao());
            else
                lnlDescricao.setVisibility(View.GONE);
            txtTamanho.setText(material.getTamanho());
            txtTipo.setText(material.getTipo());
            txtData.setText(material.getParseDataCadastro().toString("dd/MM/yyyy"));
        }
    }

    @Click(R.id.btnDownload)
    protected void click() {
        // GA
        mTracker.send(new HitBuilders.EventBuilder()
            .setCategory(getString(R.string.ga_category_material_ead))
            .setAction(getString(R.string.ga_action_button))
            .setLabel(getString(R.string.ga_label_download))
            .build());

        // Any exception raised while opening the chooser is logged and shown as a generic error
        // toast, so a tap never crashes the screen.
        try {
            // checking for android 6 runtime permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When permission is denied, only a toast is shown. The request is made just once,
                // in onCreate, so the user must reopen the screen to be asked again.
                if (isPermissionGranted) {
                    showDirectoryChooser();
                } else {
                    new SOLToastView().show(getApplicationContext(), getString(R.string.permission_external_storage));
                }
            } else {
                showDirectoryChooser();
            }

        } catch (Exception e) {
            Log.e(TAG, "onClickDownload " + e.getMessage());
            new SOLToastView().show(getApplicationContext(), getString(R.string.error_message));
        }
    }

    private void loadPermissions(String perm, int requestCode) {
        // If the permission is already held, no dialog appears and the flag is set at once.
        // Otherwise the answer arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
        } else
            isPermissionGranted = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                } else {
                    isPermissionGranted = false;
                }
                break;
        }
    }

    private void showDirectoryChooser() {
        Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);

        // The chooser opens at the external storage root. It allows read-only directories and
        // offers to create a folder named "newFolder", whose name the user may change.
        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
            .newDirectoryName("newFolder")
            .allowReadOnlyDirectory(true)
            .allowNewDirectoryNameModification(true)
            .initialDirectory(Environment.getExternalStorageDirectory().getPath())
            .build();

        chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);
        startActivityForResult(chooserIntent, REQUEST_DIRECTORY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DIRECTORY) {
            // data is null when the user leaves the chooser without picking a folder, and then
            // nothing is downloaded.
            if (data == null) return;
            try {
                String dir = data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);
                // Errors from starting the download are logged and reported with the generic error
                // toast.
                FileDownload.initWithDir(getApplicationContext(), material.getUrl(), material.getTipo(), material.getNome(), dir);
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult " + e.getMessage());
                new SOLToastView().show(getApplicationContext(), getString(R.string.error_message));
            }
        }
    }
}
