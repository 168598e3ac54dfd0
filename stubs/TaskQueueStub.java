// Stand-in for App Engine's task-queue service: sets up ApiProxy for each request and posts
// each task that BulkAdd receives back to this server in the background.
import com.google.appengine.api.labs.taskqueue.TaskQueuePb.*;
import com.google.apphosting.api.ApiProxy;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.servlet.*;

public class TaskQueueStub implements Filter, ApiProxy.Delegate<ApiProxy.Environment> {
	private volatile int port;

	public void init(FilterConfig config) {
		ApiProxy.setDelegate(this);
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
			throws IOException, ServletException {
		port = req.getLocalPort();
		ApiProxy.setEnvironmentForCurrentThread(new ApiProxy.Environment() {
			private final Map<String, Object> attributes = new HashMap<>();

			public String getAppId() {
				return "backend";
			}

			public String getVersionId() {
				return "1";
			}

			public String getEmail() {
				return "";
			}

			public boolean isLoggedIn() {
				return false;
			}

			public boolean isAdmin() {
				return false;
			}

			public String getAuthDomain() {
				return "";
			}

			public String getRequestNamespace() {
				return "";
			}

			public Map<String, Object> getAttributes() {
				return attributes;
			}
		});
		chain.doFilter(req, resp);
	}

	public void destroy() {
	}

	public byte[] makeSyncCall(ApiProxy.Environment env, String service, String method,
			byte[] request) {
		if (!service.equals("taskqueue") || !method.equals("BulkAdd")) {
			throw new ApiProxy.CallNotFoundException(service, method);
		}
		TaskQueueBulkAddRequest bulk = new TaskQueueBulkAddRequest();
		bulk.mergeFrom(request);
		TaskQueueBulkAddResponse response = new TaskQueueBulkAddResponse();
		for (TaskQueueAddRequest task : bulk.addRequests()) {
			// Every task is reported as added with OK here, with no check of names or queues,
			// unlike App Engine, which can reject a task, for example one whose name already
			// exists.
			response.addTaskResult().setResult(TaskQueueServiceError.ErrorCode.OK.getValue());
			new Thread(() -> deliver(task)).start();
		}
		return response.toByteArray();
	}

	private void deliver(TaskQueueAddRequest task) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http", "localhost", port,
					task.getUrl()).openConnection();
			conn.setRequestMethod(task.getMethodEnum().name());
			for (TaskQueueAddRequest.Header header : task.headers()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (task.hasBody()) {
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(task.getBodyAsBytes());
				}
			}
			// The response code is read once and ignored, so a failed task is never retried,
			// unlike App Engine's queue, which retries a task whose handler does not return a 2xx
			// status.
			conn.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Future<byte[]> makeAsyncCall(ApiProxy.Environment env, String service, String method,
			byte[] request, ApiProxy.ApiConfig config) {
		return null;
	}

	public void log(ApiProxy.Environment env, ApiProxy.LogRecord record) {
	}

	public void flushLogs(ApiProxy.Environment env) {
	}

	public List<Thread> getRequestThreads(ApiProxy.Environment env) {
		return null;
	}
}
