package service.taskqueue;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class questworkerServlet extends HttpServlet {
	int count;

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {

		String questname = req.getParameter("questname");
		String questans = req.getParameter("questans");

		// calccount passes on its errors, so a failed count fails this task.
		questcount.calccount(questname, questans);

	}
}
