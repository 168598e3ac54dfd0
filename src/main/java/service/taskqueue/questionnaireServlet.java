/*
 * Takes one answer and queues the counting as a task instead of updating the datastore during the
 * request.
 */
package service.taskqueue;

import com.google.appengine.api.labs.taskqueue.QueueFactory;
import com.google.appengine.api.labs.taskqueue.TaskOptions;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class questionnaireServlet extends HttpServlet {

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {

		resp.setContentType("text/plain");
		resp.setCharacterEncoding("utf-8");

		String questname = req.getParameter("questname");
		String questans = req.getParameter("questans");

		// The task posts both parameters to /workers/questworker on quest-queue. That worker calls
		// calccount.
		QueueFactory
				.getQueue("quest-queue")
				.add(TaskOptions.Builder.url("/workers/questworker")
						.param("questname", questname)
						.param("questans", questans));
		// The thank-you line is sent once the task is queued, before any count has happened.
		resp.getWriter().println("アンケートへのご協力有難うございました。");
	}

}
