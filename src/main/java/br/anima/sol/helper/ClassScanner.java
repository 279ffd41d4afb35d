/*
 * Returns Class objects in two ways. One loads the domain classes from a hard-coded list of simple
 * names. The other walks every class entry in the app's own dex file and loads those whose names
 * start with a given package prefix.
 */
package br.anima.sol.helper;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

public class ClassScanner {

    /**
     * Carrega as classes de dominio a partir de uma lista fixa de nomes.
     * 
     * @throws ClassNotFoundException
     */
    public static Class[] getClassesOfDomainPackage() throws ClassNotFoundException {
        ArrayList<Class> classes = new ArrayList<Class>();
        String packageName = "br.anima.sol.domain";

        // Names are joined to the package as "br.anima.sol.domain.Aluno", and the result keeps
        // this order.
        String[] classesNames = {"Acordo", "Aluno", "Avaliacao", "CachedData", "CampoLink", "Disciplina", "DomainBase",
                        "Evento", "Horario", "Instituicao", "Material", "MaterialEad", "MatriculaDisciplina",
                        "MatriculaTotal", "Mensalidade", "MensagemProfessor", "MensalidadeDetalhe", "PeriodoLetivo",
                        "Solicitacao", "SolicitacaoAcompanhamento", "SolicitacaoAluno", "SolicitacaoArquivo",
                        "SolicitacaoCampoLink", "SolicitacaoConfirmacao", "SolicitacaoConfirmacaoTO",
                        "SolicitacaoDetalhe", "SolicitacaoTipo", "SolicitacaoWizard", "Wizard", "WizardAnexosCampo",
                        "WizardCampo", "WizardCampoAtributo", "WizardCampoDado"};

        for (String item : classesNames) {
            String itemClass = String.format("%s.%s", packageName, item);
            // One missing name throws ClassNotFoundException and aborts the whole call, so no
            // partial array is returned.
            classes.add(Class.forName(itemClass));
        }

        return classes.toArray(new Class[classes.size()]);
    }

    public static Class[] getClassesByPackage(Context context, String pckgname) throws IOException,
                    ClassNotFoundException {
        ArrayList<Class> classes = new ArrayList<Class>();
        // Opens the installed APK given by sourceDir, whose entries are dotted class names.
        DexFile dex = new DexFile(context.getApplicationInfo().sourceDir);
        try {
            for (Enumeration<String> iter = dex.entries(); iter.hasMoreElements();) {
                String element = iter.nextElement();
                // The prefix test ignores case and is prefix-only, so "br.anima.sol.domain" also
                // matches nested classes such as "br.anima.sol.domain.Wizard$X".
                if (element.toLowerCase().startsWith(pckgname.toLowerCase())) {
                    classes.add(Class.forName(element.replace(".class", "")));
                }
            }
        } finally {
            // The finally block closes the dex file even when Class.forName throws partway through
            // the entries.
            dex.close();
        }

        return classes.toArray(new Class[classes.size()]);
    }
}
