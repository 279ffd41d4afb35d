/*
 * Dialog fragment for writing a message to the professor of the discipline passed as a fragment
 * argument. init fills the header and sets up a Saripaar validator. Send first checks
 * connectivity, then validates that the message field is not blank, then onValidationSucceeded
 * requires the terms checkbox before enviarMensagem posts the message on a background thread. The
 * service result closes the dialog and shows a toast. On success it asks the host, which must be
 * MensagemProfessorActivity, to reload its list.
 */
package br.anima.sol;

import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.anima.sol.domain.Disciplina;
import br.anima.sol.domain.MensagemProfessor;
import br.anima.sol.helper.ConnectionDetector;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.UIHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.SOLToastView;

import java.net.HttpURLConnection;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_mensagem_professor)
public class MensagemProfessorDialog extends DialogFragment implements Validator.ValidationListener {

	@Bean
	protected AlunoService alunoService;

	@FragmentArg
	protected Disciplina disciplina;

	/**
	 * Created in init, so Send depends on init having run first.
	 */
	private ConnectionDetector mConnection;
	private Validator mValidator;
	/**
	 * Refreshed on every Send tap and read only within that tap.
	 */
	private Boolean isInternetPresent = false;

	@ViewById(R.id.vMsgProfDivider)
	protected View mDivider;

	@ViewById(R.id.tvMsgProfTitle)
	protected TextView mTitle;

	@ViewById(R.id.tvMsgProfSubTitle)
	protected TextView mSubTitle;

	/**
	 * trim makes a message of only spaces fail the required rule.
	 */
	@Required(messageResId = R.string.validation_field_required, order = 1, trim = true)
	@ViewById(R.id.edMessage)
	protected EditText mMessage;

	@ViewById(R.id.cbTermos)
	protected CheckBox mTermos;

	@AfterViews
	protected void init() {
		mConnection = new ConnectionDetector(getActivity());
		// Removes the window title, since the layout draws its own title and subtitle.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		mTitle.setText("Para: " + disciplina.getNomeProfessor());
		mSubTitle.setText(disciplina.getNome());
		// The divider is shown only below Lollipop.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			mDivider.setVisibility(View.VISIBLE);
		configurarValidacao();
	}

	@Click(R.id.btnCancel)
	protected void onClickCancelar(View view) {
		getDialog().dismiss();
	}

	protected void configurarValidacao() {
		// The validator checks this fragment's annotated fields and reports back through
		// onValidationSucceeded or onValidationFailed.
		mValidator = new Validator(this);
		mValidator.setValidationListener(this);
	}

	@Click(R.id.btnEnviarMsg)
	protected void onClickEnviar(View view) {
		isInternetPresent = mConnection.isConnectingToInternet();
		if (isInternetPresent) {
			mValidator.validate();
		} else {
			new SOLToastView().show(getActivity(), getString(R.string.ex_no_network));
		}

	}

	@Background(id = "cancellable_task")
	protected void enviarMensagem() {
		// The message is sent as typed, without trimming, together with the discipline's student
		// id and diary code.
		MensagemProfessor mensagemProfessor = new MensagemProfessor(mMessage.getText().toString(), disciplina.getAlunoId(), disciplina.getCodDiario());
		if (alunoService != null) {
			alunoService.enviarMensagemProfessor(SessionHelper.getCurrentUser().getToken(), mensagemProfessor, new ServiceListener() {
				@Override
				public void onPreInit() {
					// If the fragment is no longer attached, getActivity would be null, so the
					// callback does nothing.
					if (!isAdded()) return;
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							UIHelper.showLoading(getActivity());
						}
					});
				}

				@Override
				public void onPostExecute(final RequestResult result) {
					if (!isAdded()) return;
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							// The dialog closes whatever the outcome, and the result is reported
							// only through the toast.
							getDialog().dismiss();
							UIHelper.hideLoading(getActivity());
							SOLToastView toast = new SOLToastView();
							if (!result.isError()) {
								((MensagemProfessorActivity)getActivity()).carregarDados();
								toast.show(getActivity(), getString(R.string.mensagem_professor_enviada));
							} else {
								// A 404 gets its own "not found" message. Any other error shows
								// the generic one.
								if (result.getCode() == HttpURLConnection.HTTP_NOT_FOUND)
									toast.show(getActivity(), getString(R.string.ex_not_found));
								else
									toast.show(getActivity(), getString(R.string.error_message));
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void onValidationSucceeded() {
		if (mTermos.isChecked())
			enviarMensagem();
		else
			new SOLToastView().show(getActivity(), getString(R.string.mensagem_professor_msg_termos_alert));

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Only EditText failures are shown: the field is focused and the rule's message appears as
		// its inline error.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		}
	}
}
