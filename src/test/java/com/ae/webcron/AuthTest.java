/*
 * Integration tests that send requests to an auth service already listening on localhost:8080 and
 * compare its plain-text replies. Each test runs through call, which keeps the last connection in
 * a field so a test can read its response headers. Session cookies carry between calls within one
 * test through the default cookie handler, reset before each test.
 */
package com.ae.webcron;

import static org.junit.Assert.assertEquals;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;

// Calls the service that the build starts first.
public class AuthTest {
	HttpURLConnection connection;
	String cookie;

	@Before
	public void newClient() {
		// A fresh manager per test keeps one test's login session from leaking into the next.
		CookieHandler.setDefault(new CookieManager());
	}

	String call(String path, String form) throws Exception {
		connection = (HttpURLConnection) new URL("http://localhost:8080/v1/auth/" + path).openConnection();
		connection.setRequestProperty("Cookie", cookie);
		if (form != null) {
			// With output enabled, the request goes out as a POST carrying the form; a null form
			// leaves it a GET.
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes());
		}
		// The "\A" delimiter makes next() return the whole body, and it throws if the body is
		// empty.
		return new Scanner(connection.getInputStream()).useDelimiter("\\A").next();
	}

	@Test
	public void login() throws Exception {
		// No handler means no session cookie is stored, so only the explicit cookie field reaches
		// the server.
		CookieHandler.setDefault(null);
		assertEquals("Nobody login", call("login", "username=admin&password=wrong"));
		assertEquals("admin login", call("login", "username=admin&password=secret"));
		// Sends the rememberMe cookie alone: remembered, not authenticated
		cookie = connection.getHeaderField("Set-Cookie");
		assertEquals("Nobody login", call("login", "username=admin&password=wrong"));
	}

	@Test
	public void currentUser() throws Exception {
		call("login", "username=guest&password=guest");
		assertEquals("guest", call("currentuser", null));
	}

	@Test
	public void logout() throws Exception {
		assertEquals("Nobody logout", call("logout", null));
		call("login", "username=admin&password=secret");
		assertEquals("admin logout", call("logout", null));
		assertEquals("Nobody", call("currentuser", null));
	}
}
