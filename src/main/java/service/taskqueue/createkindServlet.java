/*
 * Seeds the datastore with three questionnaire records, each starting with every count at zero,
 * and writes one plain-text line per record saying whether the save succeeded.
 */
package service.taskqueue;

import java.io.IOException;

import javax.jdo.PersistenceManager;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class createkindServlet extends HttpServlet {

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {

		resp.setContentType("text/plain");
		resp.setCharacterEncoding("utf-8");

		resp.setContentType("text/plain");
		resp.setCharacterEncoding("utf-8");

		PersistenceManager pm = PMF.get().getPersistenceManager();
		// i takes 1, 2 and 3, giving the keys quest1, quest2 and quest3 that the counting step
		// later looks up.
		for (int i = 1; i < 4; i++) {
			questionnaire quest = new questionnaire("quest" + i, 0, 0, 0);
			try {
				pm.makePersistent(quest);
				resp.getWriter().println("OK" + ":quest" + i + " 登録成功 ");
			} catch (Exception e) {
				resp.getWriter().println("NO" + ":登録不成功" + e);
			}
		}
		pm.close();

	}
}
