/*
 * Starts the webapp in an embedded Jetty server with the stubs override descriptor and drives its
 * servlets over HTTP. Class setup posts /createkind once before any test and keeps its reply in
 * created, so all tests share one store holding quest1 to quest3 with zero counts. Tests check
 * reply text or read the yes/no/na counters back through PMF, each on its own quest so none
 * disturbs another's counts.
 */
package service.taskqueue;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javax.jdo.PersistenceManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.junit.Test;

public class BackendTest {
	static int port;
	static String created;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 takes any free port; the bound port is read from the connector once the server
		// has started.
		Server server = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		app.setOverrideDescriptor("stubs/override-web.xml");
		server.setHandler(app);
		server.start();
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		created = post("/createkind", "");
	}

	static String post(String path, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http", "localhost", port, path)
				.openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// A non-200 reply fails here with AssertionError, which is what the unknown-quest check
		// relies on to see a rejection.
		assertEquals(200, conn.getResponseCode());
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static int[] counts(String questname) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		questionnaire q = pm.getObjectById(questionnaire.class, questname);
		int[] counts = { q.getYescnt(), q.getNocnt(), q.getNacnt() };
		pm.close();
		return counts;
	}

	@Test
	public void createkindStoresEachQuestOnce() throws Exception {
		assertEquals("OK:quest1 登録成功 \nOK:quest2 登録成功 \nOK:quest3 登録成功 \n", created);
		// A second create must fail for all three quests: limit -1 keeps trailing empty pieces, so
		// three matches give four pieces, and four minus one is 3.
		assertEquals(3, post("/createkind", "").split("NO:登録不成功", -1).length - 1);
		assertArrayEquals(new int[] { 0, 0, 0 }, counts("quest3"));
	}

	@Test
	public void questworkerCountsOnlyKnownAnswers() throws Exception {
		// Four concurrent yes answers must all land, so an update lost under contention would
		// leave the yes count below 4.
		Executors.newFixedThreadPool(4).invokeAll(Collections.nCopies(4, (Callable<String>) () -> post(
				"/workers/questworker", "questname=quest2&questans=yes")));
		// The unknown answer "maybe" must change no counter, leaving no and na at 1 each.
		for (String ans : new String[] { "no", "na", "maybe" }) {
			post("/workers/questworker", "questname=quest2&questans=" + ans);
		}
		assertThrows(AssertionError.class,
				() -> post("/workers/questworker", "questname=quest9&questans=yes"));
		assertArrayEquals(new int[] { 4, 1, 1 }, counts("quest2"));
	}

	@Test
	public void questionnaireQueuesTheAnswer() throws Exception {
		assertEquals("アンケートへのご協力有難うございました。\n",
				post("/questionnaire", "questname=quest1&questans=yes"));
		// The answer is counted by a task delivered in the background, so this polls up to 50
		// times at 100 ms, about 5 seconds, before asserting.
		for (int i = 0; i < 50 && counts("quest1")[0] == 0; i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(new int[] { 1, 0, 0 }, counts("quest1"));
	}
}
