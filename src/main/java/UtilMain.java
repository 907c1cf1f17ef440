/*
 * Sets the Jetty max form content size property to -1, then starts a JettyHttpServer built with
 * "/".
 */
import com.vallavik.util.http.jetty.JettyHttpServer;

public class UtilMain {

	public static void main(String[] args) {
		System.setProperty("org.mortbay.jetty.Request.maxFormContentSize", "-1");

		JettyHttpServer server = new JettyHttpServer("/");
		server.startServer();
	}

}
