/*
 * Robolectric tests of the sign-in service, run against the local StubServer, which is started
 * once for the whole class. The first test checks the parsed student, its academic periods and
 * that the student was saved to the repository. The second checks the error for a wrong password.
 */
package br.anima.sol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.anima.sol.domain.Aluno;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solstub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    static RequestResult auth(Context context, String ra, String senha, int instituicao) {
        // A one-element array lets the anonymous listener store the result, because a captured
        // local must be effectively final. The helper reads it right after auth returns, so it
        // relies on onPostExecute having run by then; otherwise the caller gets null.
        final RequestResult[] result = new RequestResult[1];
        AuthService_.getInstance_(context).auth(ra, senha, instituicao, new ServiceListener() {
            @Override
            public void onPreInit() {
            }

            @Override
            public void onPostExecute(RequestResult r) {
                result[0] = r;
            }
        });
        return result[0];
    }

    @Test
    public void signsInAndSavesTheStudent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RequestResult result = auth(context, "111111111", "senha123", 1);

        assertFalse(result.isError());
        Aluno aluno = (Aluno) result.getData();
        assertEquals("Ana Souza", aluno.getNome());
        assertFalse(aluno.getToken().isEmpty());
        // The periods are copied into a list so they can be read by index. The expected order (id
        // 20262 first, "2026/1" second) is the order the collection yields.
        List<PeriodoLetivo> periodos = new ArrayList<>(aluno.getPeriodosLetivos());
        assertEquals(3, periodos.size());
        assertEquals(20262, periodos.get(0).getId());
        assertEquals("2026/1", periodos.get(1).getSigla());

        // The student is read back through UserRepository by its code, which proves auth saved it,
        // with id 501 and the same token.
        Aluno saved = new UserRepository(context).get(aluno.getCode());
        assertEquals(501, saved.getId());
        assertEquals(aluno.getToken(), saved.getToken());
    }

    @Test
    public void wrongPasswordIsErrorCodeTwo() {
        RequestResult result = auth(RuntimeEnvironment.getApplication(), "111111111", "errada", 1);

        assertTrue(result.isError());
        assertEquals(2, result.getCode());
        assertEquals("RA ou senha inválidos.", result.getMessage());
    }
}
