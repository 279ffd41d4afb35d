/*
 * Downloads a URL to a file on a background thread and tells the user the outcome with a toast
 * posted back to the main thread. initWithDir builds the target path and starts the thread. salvar
 * copies the connection's stream into the file, and ImageLoader reuses it for its disk cache.
 */
package br.anima.sol.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.anima.sol.ui.SOLToastView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownload {

    private static final String TAG = FileDownload.class.getSimpleName();

    /**
     * Baixa url em segundo plano para dir/nome.tipo e avisa o resultado com um toast.
     */
    public static void initWithDir(final Context context, final String url, String tipo, String nome, String dir) {
        // The file name is nome, a dot, then tipo. For example, nome "aviso" and tipo "pdf" give
        // aviso.pdf inside dir, and an existing file of that name is overwritten.
        final File arquivo = new File(dir, nome + "." + tipo);
        // A plain thread is started on each call, so the caller returns at once and several
        // downloads can run together.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mensagem;
                try {
                    salvar(new URL(url).openConnection(), arquivo);
                    mensagem = "Download concluído: " + arquivo.getAbsolutePath();
                } catch (Exception e) {
                    Log.e(TAG, "initWithDir " + e.getMessage());
                    mensagem = "Falha ao baixar " + arquivo.getName();
                }
                final String texto = mensagem;
                // Toasts must be shown on the main thread, so the message is posted to its looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new SOLToastView().show(context, texto);
                    }
                });
            }
        }).start();
    }

    /** Grava no arquivo o que a conexão responde. */
    static void salvar(URLConnection conexao, File arquivo) throws IOException {
        InputStream in = conexao.getInputStream();
        OutputStream out = new FileOutputStream(arquivo);
        // Copies in 8192-byte chunks, writing only the count read each time. read returns -1 at
        // the end of the stream.
        byte[] buffer = new byte[8192];
        int lidos;
        while ((lidos = in.read(buffer)) != -1) {
            out.write(buffer, 0, lidos);
        }
        out.close();
        in.close();
    }
}
