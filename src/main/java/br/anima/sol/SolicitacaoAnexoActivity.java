/*
 * Lets the user collect file attachments for a wizard field and returns them, joined, as the
 * field's value. load() seeds the list with any attachments saved in the session under the field
 * code. It then applies attributes that can override the count limit, the size limit and the
 * allowed extensions. Adding a file goes through a storage permission request on Android 6+, then
 * a file chooser, and the chosen local path is kept only if validaArquivo accepts it. Back saves
 * the list to the session and returns RESULT_OK with the updated field and its position.
 */
package br.anima.sol;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.anima.sol.adapters.AdapterAnexo;
import br.anima.sol.domain.WizardAnexosCampo;
import br.anima.sol.domain.WizardCampo;
import br.anima.sol.domain.WizardCampoAtributo;
import br.anima.sol.helper.SessionHelper;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_solicitacao_anexo)
public class SolicitacaoAnexoActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the chooser's result.
     */
    private static final int REQUEST_CHOOSER = 1;

    /**
     * Defaults to no effective limit unless a "max_anexos" attribute sets one.
     */
    private int maxAnexos = Integer.MAX_VALUE;
    /**
     * Compared with the file size in megabytes, so "tam_max_anexos" is read as megabytes. The
     * default means no effective limit.
     */
    private long tamMaxAnexos = Long.MAX_VALUE;
    /**
     * Default extensions, each with a leading dot. They are matched as path suffixes and replaced
     * wholesale by a "tipos_permitidos" attribute.
     */
    private ArrayList<String> tiposPermitidos = new ArrayList<>(Arrays.asList(".jpg", ".jpeg", ".gif", ".pdf", ".doc", ".docx", ".png", ".xls", ".xlsx", ".ppt", ".pptx"));
    private AdapterAnexo adapter;

    @Extra("bundle_message")
    protected WizardCampo campo;
    @Extra("bundle_posicao")
    protected int posicao;
    @ViewById(R.id.list_view)
    ListView listView;
    @ViewById(R.id.toolbar_solicitacao)
    protected Toolbar mToolbar;
    @ViewById(R.id.text_tipos_permitidos)
    protected TextView text_tipos_permitidos;

    @Override
    protected void load() {
        super.load();

        configureToolbar();

        ArrayList<String> listaString = new ArrayList<>();
        // Attachments saved in the session are keyed by field code. A null lookup means none were
        // saved, and the list starts empty.
        WizardAnexosCampo wac = SessionHelper.getAnexos(this).get(campo.getCodigoCampo());
        if (wac != null) listaString.addAll(wac.getAnexos());
        adapter = new AdapterAnexo(this, android.R.layout.simple_list_item_1, listaString);
        // Attributes are applied before the allowed-types label is built, so the label reflects
        // any overridden types.
        carregarAtributos(campo.getAtributosArrayList());
        // For example, [".jpg", ".pdf"] is joined as ".jpg, .pdf", every dot is removed, and the
        // result is upper-cased to "JPG, PDF".
        text_tipos_permitidos.setText("Tipos aceitos: " + StringUtils.collectionToDelimitedString(tiposPermitidos, ", ").replace(".", "").toUpperCase());

        listView.setAdapter(adapter);

        // Enables the long-press context menu, whose only handled action deletes a row.
        registerForContextMenu(listView);
    }

    private void configureToolbar() {

        setSupportActionBar(mToolbar);

        addToolbarBackButton(mToolbar);

        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle("Nova Solicitação");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The attachment menu is inflated only for the list view.
        if (v.getId() == R.id.list_view) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_anexo, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        boolean selectedItem;

        switch (item.getItemId()) {
            case R.id.deletar:
                // Removes the entry at the long-pressed row. The change is only kept in the
                // session when back is pressed.
                adapter.remove(info.position);
                selectedItem = true;
                break;
            default:
                selectedItem = super.onContextItemSelected(item);
                break;
        }

        return selectedItem;
    }

    @Click(R.id.button_adicionar)
    protected void botaoAdicionar() {
        // On Android 6+ the chooser is opened only from onRequestPermissionsResult, after the
        // request below, which is made when canWrite returns false. Older versions open the
        // chooser directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!Settings.System.canWrite(this)){
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);
            }
        }else {
            Intent getContentIntent = FileUtils.createGetContentIntent();
            Intent intent = Intent.createChooser(getContentIntent, getResources().getString(R.string.choose_file));
            startActivityForResult(intent, REQUEST_CHOOSER);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 2909 matches the request code used in botaoAdicionar.
            case 2909: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permissão foi garantida
                    Toast.makeText(this, "Permissão para acessar arquivos do dispositivo concedida.", Toast.LENGTH_SHORT).show();

                    // Reached only when the first grant result is PERMISSION_GRANTED. The chooser
                    // then opens with the same request code as the direct path.
                    Intent getContentIntent = FileUtils.createGetContentIntent();
                    Intent intent = Intent.createChooser(getContentIntent, getResources().getString(R.string.choose_file));
                    startActivityForResult(intent, REQUEST_CHOOSER);
                } else {
                    // permissão negada
                    Toast.makeText(this, "Permissão para acessar arquivos do dispositivo negada.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CHOOSER:
                if (resultCode == RESULT_OK) {

                    // A cancelled chooser skips this branch. A null path or a path that is not
                    // local is rejected with the invalid-type toast.
                    final Uri uri = data.getData();
                    final String path = FileUtils.getPath(this, uri);

                    if(path != null && FileUtils.isLocal(path)){
                        File file = new File(path);
                        // Converts bytes to megabytes. For example, 3,145,728 / 1,048,576 = 3.0,
                        // which passes a limit of 3.
                        double tamanhoArquivo = (double) file.length() / (1024 * 1024);

                        // Only files that pass validation are added. On failure, validaArquivo has
                        // already shown its own toast.
                        if(validaArquivo(path, tamanhoArquivo)) {
                            adapter.add(path);
                        }
                    } else {
                        Toast.makeText(this, "Selecione um tipo de arquivo válido", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Evaluates all three checks and joins each failure message with a newline, so one toast lists
     * every problem. For example, a 12 MB file ending in ".exe" against a limit of 10 shows "Tipo
     * de arquivo inválido." and then "Tamanho do arquivo acima do permitido.".
     */
    private boolean validaArquivo(String anexo, double tamanho) {

        boolean tipoPermitido = false;
        boolean tamanhoPermitido = false;
        boolean dentroDoLimite = false;

        // Counts the rows already listed before the new one is added. With a limit of 3 and 3
        // rows, a fourth file is rejected.
        if(listView.getCount() < maxAnexos) {
            dentroDoLimite = true;
        }

        if(tamanho <= tamMaxAnexos) {
            tamanhoPermitido = true;
        }

        // verifica se é um tipo de arquivo válido
        for(String tp : tiposPermitidos) {
            // endsWith is case-sensitive, so "FOTO.JPG" does not match ".jpg".
            if(anexo.endsWith(tp)) {
                tipoPermitido = true;
                break;
            }
        }

        StringBuilder msg = new StringBuilder();
        String sep = "";

        if (!tipoPermitido) {
            msg.append("Tipo de arquivo inválido.");
            sep = "\n";
        }

        if (!tamanhoPermitido) {
            msg.append(sep);
            msg.append("Tamanho do arquivo acima do permitido.");
            sep = "\n";
        }

        if (!dentroDoLimite) {
            msg.append(sep);
            msg.append("Limite de anexos atingido.");
        }

        // The toast appears only when at least one check failed.
        if (!msg.toString().isEmpty()) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }

        return tipoPermitido && tamanhoPermitido && dentroDoLimite;
    }

    private void carregarAtributos(ArrayList<WizardCampoAtributo> atributos) {

        // Values are parsed with valueOf, so a non-numeric limit throws NumberFormatException.
        // Unknown attribute names are ignored.
        for (WizardCampoAtributo atributo : atributos) {
            switch (atributo.getNome()) {
                case "label":
                    setTitle(atributo.getValor());
                    break;
                case "max_anexos":
                    maxAnexos = Integer.valueOf(atributo.getValor());
                    break;
                case "tam_max_anexos":
                    tamMaxAnexos = Long.valueOf(atributo.getValor());
                    break;
                case "tipos_permitidos":
                    // The list is used as given, and each entry is matched as a plain suffix of
                    // the path.
                    tiposPermitidos = atributo.getValorArrayList();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // A HashSet drops duplicate paths and does not keep list order, so the saved value may
        // list files in a different order.
        HashSet<String> newAnexos = new HashSet<>();
        for(int i = 0; i < adapter.getCount(); i++)
            newAnexos.add(adapter.getItem(i));

        WizardAnexosCampo wizardAnexo = new WizardAnexosCampo(campo.getCodigoCampo(), newAnexos);
        // The session copy is what load() reads back when this field's screen is opened again.
        SessionHelper.addAnexos(this, wizardAnexo);
        // Paths are joined with SEPARATOR. An empty list gives an empty value.
        String valor = StringUtils.collectionToDelimitedString(newAnexos, WizardCampoAtributo.SEPARATOR);
        campo.setValor(valor);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("bundle_message", campo);
        resultIntent.putExtra("bundle_posicao", posicao);
        // Back always returns RESULT_OK, even when nothing changed.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
