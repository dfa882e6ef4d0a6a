/*
 * Runs InitFastDFSListener against a mock servlet context rooted at a temporary folder. It checks
 * the FastDFS client globals and the web.root property that the listener sets, and that startup
 * goes on when there is no config file.
 */
package com.selsalio.common.base;

import static org.junit.Assert.assertEquals;

import com.selsalio.common.base.listener.InitFastDFSListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletContextEvent;

import org.csource.fastdfs.ClientGlobal;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

public class InitFastDFSListenerTest {

	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	private void start() {
		// The file: prefix together with a FileSystemResourceLoader makes WEB-INF paths resolve to
		// real files under the temporary folder.
		MockServletContext context = new MockServletContext("file:" + root.getRoot().getPath(),
				new FileSystemResourceLoader());
		new InitFastDFSListener().contextInitialized(new ServletContextEvent(context));
	}

	@Test
	public void clientIsSetFromTheWebAppsConf() throws Exception {
		File conf = new File(root.newFolder("WEB-INF", "classes"), "fdfs_client.conf");
		Files.write(conf.toPath(), ("network_timeout = 42\ncharset = GBK\nhttp.tracker_http_port = 8181\n"
				+ "tracker_server = 127.0.0.1:22122\n").getBytes(StandardCharsets.UTF_8));

		start();

		// A network_timeout of 42 in the config is in seconds and is stored as 42000 milliseconds.
		assertEquals(42000, ClientGlobal.g_network_timeout);
		assertEquals("GBK", ClientGlobal.g_charset);
		assertEquals(8181, ClientGlobal.g_tracker_http_port);
		assertEquals(root.getRoot().getPath(), System.getProperty("web.root"));
	}

	@Test
	public void missingConfIsLoggedAndStartGoesOn() {
		// Passes as long as contextInitialized does not throw when fdfs_client.conf is absent.
		start();
	}
}
