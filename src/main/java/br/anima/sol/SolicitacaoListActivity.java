package br.anima.sol;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import br.anima.sol.adapters.AdapterSolicitacaoWizardList;
import br.anima.sol.domain.WizardCampo;
import br.anima.sol.domain.WizardCampoAtributo;
import br.anima.sol.domain.WizardCampoDado;
import br.anima.sol.helper.SessionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

/**
 * Activity que mostra a lista de opções de um campo do wizard de solicitação
 */

@EActivity(R.layout.activity_solicitacao_list)
public class SolicitacaoListActivity extends BaseActivity {

    //ListView com a lista de dados do campo.
    @ViewById(R.id.list_view)
    ListView listView;

    //Botão com a função de selecionar todos.
    @ViewById(R.id.botao_todos)
    Button botaoTodos;

    //Objeto que se refere a activity anterior, ou seja, de SolicitacaoWizardActivity.
    @Extra("bundle_message")
    protected WizardCampo campo;

    //Posição do objeto que se refere a activity anterior, ou seja, de SolicitacaoWizardActivity.
    @Extra("bundle_posicao")
    protected int posicao;

    // Toolbar da activity.
    @ViewById(R.id.toolbar_solicitacao)
    protected Toolbar mToolbar;

    //Adapter que contem a lista de dados do campo.
    private AdapterSolicitacaoWizardList adapter;

    //Lista com os códigos dos itens selecionados.
    private List<String> selecionados;

    //Indica se a próxima ação do botão é selecionar todos os itens.
    private boolean selecionarTodos = true;

    //Link de campo entre botoes
    private boolean linkCampo = false;

    //Maximo de itens que podem ser selecionados
    private int maxItensSelecionados = 1;

    @Override
    protected void load() {
        super.load();
        configureToolbar();

        selecionados = new LinkedList<String>();

        // Attributes are applied before the data is loaded. They set the title, the selection
        // limit and the select-all button before any item can be tapped.
        carregarAtributos(campo.getAtributosArrayList());
        carregarDados(campo.getDadosArrayList());
    }

    private void configureToolbar(){
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle("Nova Solicitação");
    }

    //Preenche a lista com os dados do campo.
    private void carregarDados(ArrayList<WizardCampoDado> dados) {
        adapter = new AdapterSolicitacaoWizardList(this, dados);
        listView.setAdapter(adapter);
    }

    /*
    * Carrega dados de campo, tais como Titulo da view, habilita botão selecionar todos
    * e habilita seleção de multipos itens.
    * @param atributos - Lista de atributos a ser carregada
    * */
    private void carregarAtributos(ArrayList<WizardCampoAtributo> atributos) {
        //Para cada item da lista de atributos
        for (WizardCampoAtributo atributo : atributos) {
            // Unknown attribute names are ignored. A repeated name overrides the earlier value.
            switch (atributo.getNome()) {
                case "label":
                    // Alterando o título da activity de acordo com o WizardCampoAtributo.
                    setTitle(atributo.getValor());
                    break;
                case "numeromaxitem":
                    try {
                        // A non-numeric value leaves the limit unchanged, 1 by default.
                        maxItensSelecionados = Integer.valueOf(atributo.getValor());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "selecionar-todos":
                    // Only the exact, case-sensitive value "Sim" shows the button.
                    if ("Sim".equals(atributo.getValor())) {
                        // Alterando o visibilidade de Button "Selecionar todos".
                        botaoTodos.setVisibility(View.VISIBLE);
                    }
                    break;
                // The attribute's value is not read; its presence alone marks the field as linked.
                case "link-campo":
                    // Indica se os botoes estao linkados
                    linkCampo = true;
                    break;
            }
        }

        // Adicionando um evento de clique para cada item da listview.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // view é a linha clicada, ou seja,
                // permite a edição das view ImageView e TextView.
                ImageView checkedImageView = (ImageView) view.findViewById(R.id.image_view_selecao);

                // Se o item estiver visível, o item avaliado já foi selecionado anteriormente.
                if (checkedImageView.getVisibility() == View.VISIBLE) {
                    // Neste caso é necessário o usuário deselecionar o item clicado.
                    WizardCampoDado campoDado = (WizardCampoDado) adapterView.getItemAtPosition(position);
                    // Removes the first entry equal to this item's code.
                    selecionados.remove(campoDado.getCodigo());

                    checkedImageView.setVisibility(View.INVISIBLE);
                    // The adapter's state is updated along with the visible row.
                    adapter.setItemVisibility(position, View.INVISIBLE);
                } else {
                    // Se o item não estiver selecionado, é necessário que ele seja marcado.
                    // No entanto, caso o usuário possa selecionar apenas um item e um item já
                    // tenha sido selecionado, é preciso que o item atual seja substitutivo.
                    if (maxItensSelecionados == 1) {
                        // With a limit of 1, a new tap replaces the previous pick. The list
                        // and all marks are cleared first, so the limit check below never
                        // blocks.
                        selecionados.clear();
                        adapter.setAllItensVisibility(false);
                    }

                    // Se a quantidade de itens selecionados tiver atingido o limite de itens que
                    // podem ser selecionados e o limite não for de 1 item então o usuário
                    // recebe uma mensagem explicando que ele excedeu o limite de itens que
                    // podem ser selecionados.
                    if (selecionados.size() >= maxItensSelecionados && maxItensSelecionados != 1) {
                        // Reached only when the limit is not 1. For example, with a limit of 3
                        // and three items chosen, a fourth tap shows this toast and marks
                        // nothing. A limit of 0 or less refuses every tap.
                        Toast toast = Toast.makeText(SolicitacaoListActivity.this,
                                      getString(R.string.solicitacao_wizard_lista_itens_limite,
                                      maxItensSelecionados), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        WizardCampoDado campoDado = (WizardCampoDado) adapterView.getItemAtPosition(position);
                        selecionados.add(campoDado.getCodigo());
                        // Marca o item como selecionado.
                        checkedImageView.setVisibility(View.VISIBLE);
                        adapter.setItemVisibility(position, View.VISIBLE);
                    }
                }
            }
        });
    }

    //Ação de selecionar todos os itens da lista.
    @Click(R.id.botao_todos)
    protected void botaoTodosClick(){
        // Altera a visibilidade de todos os itens selecionados na lista.
        adapter.setAllItensVisibility(selecionarTodos);

        // Remove todos os itens da lista de itens selecionados.
        selecionados.removeAll(selecionados);

        // Caso a ação seja selecionar todos, todos os itens são adicionados.
        if(selecionarTodos){
            // Select-all adds every data item of the field in list order, ignoring
            // maxItensSelecionados.
            ArrayList<WizardCampoDado> dados = campo.getDadosArrayList();
            for(WizardCampoDado dado : dados) {
                selecionados.add(dado.getCodigo());
            }
        }

        // Se todos estiverem selecionados, então "selecionarTodos" recebe false.
        // Se todos não estiverem selecionados, então "selecionarTodos" recebe true.
        selecionarTodos = (selecionarTodos) ? false : true;

        // Altera o nome do Botão para "Selecionar todos" ou "Desselecionar todos".
        String s = (selecionarTodos) ? getString(R.string.solicitacao_wizard_lista_selecionar_todos) :
                getString(R.string.solicitacao_wizard_lista_deselecionar_todos);
        // The flag flips on each press, so the button alternates between selecting and deselecting
        // all.
        botaoTodos.setText(s);
    }

    //Realiza a operação do botão voltar do aparelho celular.
    @Override
    public void onBackPressed(){

        // Select-all can exceed the limit. Back is then refused with a toast, and the screen stays
        // open until enough items are deselected.
        if(selecionados.size() > maxItensSelecionados){
            Toast toast = Toast.makeText(SolicitacaoListActivity.this,
                    getString(R.string.solicitacao_wizard_lista_itens_limite_back,
                    maxItensSelecionados), Toast.LENGTH_SHORT);
            toast.show();
        }else{
            // Codes are joined in selection order, e.g. "12" then "7" gives "12|7"; an empty
            // selection gives "".
            String resultado = StringUtils.collectionToDelimitedString(selecionados, WizardCampoAtributo.SEPARATOR);
            campo.setValor(resultado);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("bundle_message", campo);
            // The position is returned so the caller knows which field to update.
            resultIntent.putExtra("bundle_posicao", posicao);

            // Se dois campos-botao estao linkados,
            // entao a acao de um influencia o outro
            // atraves do id do botao salvo em bundle_link_campo
            if(linkCampo && !selecionados.isEmpty()){
                // Only the first selected code is sent as the link value.
                resultIntent.putExtra("bundle_link_campo", selecionados.get(0));
            }

            // Retornando para a activity anterior
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

}
