/*
 * Screen built entirely in code: a path label, a row of buttons and a list of sub-folders. abrir
 * is the single place that changes the current folder; it refreshes the list, the label and
 * whether Selecionar is enabled. Subir, list clicks and folder creation all go through abrir.
 * Selecionar ends the activity with RESULT_CODE_DIR_SELECTED and the current folder's absolute
 * path.
 */
package br.anima.sol.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the sub-folders of a folder so the user can walk the tree, create a folder and pick one.
 * Reads a DirectoryChooserConfig from EXTRA_CONFIG and returns the path in RESULT_SELECTED_DIR.
 */
public class DirectoryChooserActivity extends Activity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_CONFIG = "config";
    public static final String RESULT_SELECTED_DIR = "selected_dir";
    public static final int RESULT_CODE_DIR_SELECTED = 1;

    /**
     * Read in onCreate and used by abrir and novaPasta, so the starting Intent must carry it under
     * EXTRA_CONFIG.
     */
    private DirectoryChooserConfig config;
    private File diretorio;
    /**
     * Kept in the same sorted order as the names in the adapter, so a list position indexes the
     * matching File here.
     */
    private ArrayList<File> subpastas = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView txtCaminho;
    private Button btnSelecionar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra(EXTRA_CONFIG);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        txtCaminho = new TextView(this);
        txtCaminho.setPadding(24, 24, 24, 24);
        layout.addView(txtCaminho);

        LinearLayout botoes = new LinearLayout(this);
        botoes.addView(botao("Subir", v -> {
            // At the filesystem root getParentFile() returns null, and the button does nothing.
            if (diretorio.getParentFile() != null) abrir(diretorio.getParentFile());
        }));
        botoes.addView(botao("Nova pasta", v -> novaPasta()));
        // btnSelecionar, adapter and txtCaminho are all created before the first abrir call, which
        // uses all three.
        btnSelecionar = botao("Selecionar", v -> {
            setResult(RESULT_CODE_DIR_SELECTED, new Intent().putExtra(RESULT_SELECTED_DIR, diretorio.getAbsolutePath()));
            finish();
        });
        botoes.addView(btnSelecionar);
        layout.addView(botoes);

        ListView lista = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(this);
        layout.addView(lista, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        String inicial = config.initialDirectory();
        // An empty initial directory means starting at the external storage root.
        abrir(inicial.isEmpty() ? Environment.getExternalStorageDirectory() : new File(inicial));
    }

    private Button botao(String texto, View.OnClickListener listener) {
        Button botao = new Button(this);
        botao.setText(texto);
        botao.setOnClickListener(listener);
        return botao;
    }

    private void abrir(File pasta) {
        diretorio = pasta;
        subpastas.clear();
        // listFiles() returns null when the folder cannot be listed; the list is then simply shown
        // empty.
        File[] arquivos = pasta.listFiles();
        if (arquivos != null) {
            for (File arquivo : arquivos) {
                if (arquivo.isDirectory()) subpastas.add(arquivo);
            }
        }
        // Files sort by path, which for siblings means sorting by name.
        Collections.sort(subpastas);
        adapter.clear();
        for (File subpasta : subpastas) {
            adapter.add(subpasta.getName());
        }
        txtCaminho.setText(pasta.getAbsolutePath());
        // A folder without write permission can be chosen only when the config allows read-only
        // directories.
        btnSelecionar.setEnabled(pasta.canWrite() || config.allowReadOnlyDirectory());
    }

    private void novaPasta() {
        final EditText nome = new EditText(this);
        nome.setText(config.newDirectoryName());
        // The proposed name comes from the config, and the user can change it only if the config
        // allows.
        nome.setEnabled(config.allowNewDirectoryNameModification());
        new AlertDialog.Builder(this)
                .setTitle("Nova pasta")
                .setView(nome)
                .setPositiveButton("Criar", (dialog, which) -> {
                    // The new name is resolved relative to the folder currently shown.
                    File pasta = new File(diretorio, nome.getText().toString());
                    // A folder that already exists is opened instead of being reported as a
                    // failure. mkdir creates a single level only, so a name whose parent folders
                    // do not exist goes to the Toast.
                    if (pasta.isDirectory() || pasta.mkdir()) {
                        abrir(pasta);
                    } else {
                        Toast.makeText(this, "Não foi possível criar a pasta", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly into subpastas because both lists share the same order.
        abrir(subpastas.get(position));
    }
}
