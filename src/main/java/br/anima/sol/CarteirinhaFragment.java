/*
 * Shows the student ID card screen. On load it creates an image loader, picks an institution logo
 * from the session's institution code, and fills the avatar, name, course and registration number.
 * It also renders the registration number as a barcode, then sets the toolbar title through the
 * host activity, which the casts require to be a NewDrawerActivity. If anything fails while
 * filling the user data, an error toast is shown and the back stack is popped.
 */
package br.anima.sol;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.anima.sol.helper.ImageLoader;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.ui.BarcodeImageView;
import br.anima.sol.ui.CircularImageView;
import br.anima.sol.ui.SOLToastView;

import com.google.zxing.BarcodeFormat;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/* Implementação da tela Carteirinha usando AndroidAnnotations
 * os fields com a anotação @ViewById recebem automaticamente o item de um view pelo id
 */
@EFragment(R.layout.fragment_carteirinha_2)
public class CarteirinhaFragment extends BaseFragment {

    private static String TAG = CarteirinhaFragment.class.getSimpleName();

    @ViewById
    RelativeLayout backgroundCarteirinha;

    @ViewById(R.id.menu_avatar)
    CircularImageView imageAvatar;

    @ViewById
    TextView txtUsuario, txtCurso, txtMatricula;

    @ViewById
    ImageView imgBarcode, imgInstituicao;

    /**
     * Last barcode bitmap generated from the registration number; it is what imgBarcode displays.
     */
    private Bitmap mBitmap;
    private ImageLoader mLoader;

    @Override
    protected void load() {
        super.load();
        // Must exist before carregarDadosUsuario, which uses it to fetch the avatar photo.
        mLoader = new ImageLoader(getActivity());

        // Definindo o logo da intituicao
        carregarImagemInstituicao();

        carregarDadosUsuario();
        // Runs even after carregarDadosUsuario has caught an error and popped the back stack.
        configureToolBar();
    }

    /*
     * Configura a Title na ToolBar
     */
    private void configureToolBar() {
        ((NewDrawerActivity)getActivity()).mToolbar.setTitle(R.string.menu_carteirinha);
        ((NewDrawerActivity)getActivity()).removeSpinnerToolbar();
    }

    /**
     * Any exception anywhere in the block, including barcode encoding, goes to the single catch
     * below.
     */
    protected void carregarDadosUsuario() {
        try {
            String matricula = SessionHelper.getCurrentUser().getNumeroMatricula();

            mLoader.DisplayImage(SessionHelper.getCurrentUser().getUrlFoto(), imageAvatar);
            txtUsuario.setText(SessionHelper.getCurrentUser().getNome());
            txtCurso.setText(SessionHelper.getCurrentUser().getCurso());

            // Gerando o codigo de barras
            mBitmap = BarcodeImageView.encodeAsBitmap(matricula, BarcodeFormat.CODE_128, 600, 300);
            imgBarcode.setImageBitmap(mBitmap);

            // Exibindo matricula
            txtMatricula.setText(matricula);

        } catch(Exception e) {
            Log.e(TAG, "carregarDadosUsuario() " + e.getMessage());
            SOLToastView toast = new SOLToastView();
            toast.show(getActivity(), getString(R.string.error_message));
            // Leaves the card screen after the toast, so a half-filled card is not left showing.
            getFragmentManager().popBackStack();

        }
    }

    private void carregarImagemInstituicao() {
        // Codes 1, 3, 5, 7, 8 and 12 each select their own logo drawable; any other code leaves
        // imgInstituicao as the layout defines it.
        int codInst = SessionHelper.getInstituicao(getActivity());
        switch (codInst) {
            case 1:
                imgInstituicao.setImageResource(R.mipmap.logo_unibh);
                break;
            case 3:
                imgInstituicao.setImageResource(R.mipmap.logo_una);
                break;
            case 5:
                imgInstituicao.setImageResource(R.mipmap.logo_unimonte);
                break;
            case 7:
                imgInstituicao.setImageResource(R.mipmap.logo_hsm);
                break;
            case 8:
                imgInstituicao.setImageResource(R.mipmap.logo_saojudas);
                break;
            case 12:
                imgInstituicao.setImageResource(R.mipmap.logo_sociesc);
                break;
            default:
                break;
        }
    }
}
