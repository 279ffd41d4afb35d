/*
 * Shows the details of a Material received as an intent extra and downloads its file into a
 * directory the user picks. On Android M and above, write-storage permission is requested at
 * creation, and the result sets a flag. The download button opens DirectoryChooserActivity only
 * when that flag is set or the device is below M. The directory returned in onActivityResult is
 * passed with the material's URL, type and name to FileDownload.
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

import br.anima.sol.domain.Material;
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
public class MaterialActivity extends BaseActivity {

    private static final String TAG = MaterialActivity.class.getSimpleName();
    /**
     * Distinct request codes keep the directory chooser result apart from the permission result.
     */
    private static final int REQUEST_DIRECTORY = 3411;
    private static final int REQUEST_EXTERNAL_STORAGE = 1502;

    @ViewById
    Button btnDownload;

    @ViewById(R.id.descricao)
    TextView txtDescricao;

    @ViewById(R.id.lnlDescricao)
    LinearLayout lnlDescricao;

    @ViewById(R.id.tamanho)
    TextView txtTamanho;

    @ViewById(R.id.tipo)
    TextView txtTipo;

    @ViewById(R.id.data)
    TextView txtData;

    @Extra
    Material material;

    @ViewById(R.id.toolbar_material)
    protected Toolbar mToolbar;

    /**
     * True when the permission was already held at creation or was granted in the dialog; checked
     * only on M and above.
     */
    private Boolean isPermissionGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Manifest here is android.Manifest through the import, not this package's own
            // Manifest class.
            loadPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void load() {
        btnDownload.setBackgroundColor(SessionHelper.getCorPrimaria(getApplicationContext()));
        configureToolbar();
        fill();
    }

    private void configureToolbar() {
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(material.getDisciplinaNome());
    }

    @UiThread
    protected void fill() {
        if(material != null) {
            // A missing description hides the whole description row instead of showing an empty
            // text.
            if(!StringHelper.isNullOrEmpty(material.getDescricao())) {
                txtDescricao.setText(material.getDescricao());
            }
            else {
                lnlDescricao.setVisibility(View.GONE);
            }

            txtTamanho.setText(material.getTamanho());
            txtTipo.setText(material.getTipo());
            // The pattern gives a two-digit day and month and a four-digit year, separated by
            // slashes.
            txtData.setText(material.getData().toString("dd/MM/yyyy"));
        }
    }

    @Click(R.id.btnDownload)
    protected void click() {
        // The analytics event is sent before the permission check, so a tap is counted even when
        // the download cannot start.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_material))
                .setAction(getString(R.string.ga_action_button))
                .setLabel(getString(R.string.ga_label_download))
                .build());

        try {
            // Below M the permission is granted at install, so the chooser opens directly; on M
            // and above, a denied permission shows a toast instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showDirectoryChooser();
            }
            else {
                if(isPermissionGranted) {
                    showDirectoryChooser();
                }
                else {
                    SOLToastView toast = new SOLToastView();
                    toast.show(getApplicationContext(), getString(R.string.permission_external_storage));
                }
            }
        }
        catch(Exception ex) {
            // Any exception while opening the chooser is logged and shown as a generic error
            // toast.
            Log.e(TAG, "onClickDownload " + ex.getMessage());

            SOLToastView toast = new SOLToastView();
            toast.show(getApplicationContext(), getString(R.string.error_message));
        }
    }

    /**
     * Unlike the login screen, this marks an already-held permission as granted and requests it
     * without a rationale check.
     */
    private void loadPermissions(String perm, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
        }
        else {
            isPermissionGranted = true;
        }
    }

    private void showDirectoryChooser() {
        Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);

        // The chooser starts at the external storage root, allows read-only directories and offers
        // "newFolder" as an editable default name for a new directory.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // An empty grantResults array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                } else {
                    isPermissionGranted = false;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_DIRECTORY) {
            // Null data means the chooser returned no selection, so nothing is downloaded.
            if(data == null) {
                //Nothing selected!
            }
            else {
                try {
                    String dir = data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);

                    // Hands the download to FileDownload with the selected directory; a thrown
                    // exception is logged and shown as an error toast.
                    FileDownload.initWithDir(getApplicationContext(),
                            material.getUrl(),
                            material.getTipo(),
                            material.getNome(),
                            dir);
                }
                catch(Exception ex) {
                    Log.e(TAG, "onActivityResult " + ex.getMessage());
                    new SOLToastView().show(getApplicationContext(), getString(R.string.error_message));
                }
            }
        }
    }
}
