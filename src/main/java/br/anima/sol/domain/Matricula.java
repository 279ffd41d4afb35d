/*
 * Groups the subject lines of an enrollment with its totals. Neither field has Gson or ORMLite
 * annotations here, and both stay null until their setters are called.
 */
package br.anima.sol.domain;

import java.util.Collection;

public class Matricula extends DomainBase {

    private Collection<MatriculaDisciplina> matriculaDisciplina;

    private MatriculaTotal matriculaTotal;

    public Collection<MatriculaDisciplina> getMatriculaDisciplina() {
        return matriculaDisciplina;
    }

    public void setMatriculaDisciplina(Collection<MatriculaDisciplina> matriculaDisciplina) {
        this.matriculaDisciplina = matriculaDisciplina;
    }


    public MatriculaTotal getMatriculaTotal() {
        return matriculaTotal;
    }

    public void setMatriculaTotal(MatriculaTotal matriculaTotal) {
        this.matriculaTotal = matriculaTotal;
    }



}
