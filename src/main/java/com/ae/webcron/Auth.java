/*
 * Exposes Shiro-backed login, current-user and logout endpoints that act on the calling subject.
 * Each returns a plain-text line naming that subject's principal, or "Nobody" when it is not
 * authenticated.
 */
package com.ae.webcron;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;

@Path("/v1/auth")
public class Auth {
	@POST
	@Path("/login")
	public String login(@FormParam("username") String username, @FormParam("password") String password) {
		Subject currentUser = SecurityUtils.getSubject();
		// An already authenticated subject skips login, so the posted credentials are ignored and
		// the existing principal is reported.
		if (!currentUser.isAuthenticated()) {
			UsernamePasswordToken token = new UsernamePasswordToken(username, password);
			// Remember-me lets the principal carry over to later sessions as remembered rather
			// than authenticated.
			token.setRememberMe(true);
			try {
				// Any authentication exception is caught, leaving the subject unauthenticated, so
				// the reply becomes "Nobody login".
				currentUser.login(token);
			} catch (UnknownAccountException uae) {
			} catch (IncorrectCredentialsException ice) {
			} catch (LockedAccountException lae) {
			} catch (AuthenticationException ae) {
			}
		}
		// Only an authenticated subject names its principal: a remembered one keeps it after a failed login
		Object principal = currentUser.isAuthenticated() ? currentUser.getPrincipal() : null;
		return (principal != null ? principal.toString() : "Nobody") + " login";
	}

	@GET
	@Path("/currentuser")
	public String getCurrentUser() {
		Subject currentUser = SecurityUtils.getSubject();
		String user = "Nobody";
		if(currentUser.isAuthenticated()) {
			user = (String) currentUser.getPrincipal();
		}
		return user;
	}
	
	@GET
	@Path("/logout")
	public String logout(){
		Subject currentUser = SecurityUtils.getSubject();
		String user = "Nobody";
		// The principal is read before logout, which clears it from the subject.
		if(currentUser.isAuthenticated()) {
			user = (String) currentUser.getPrincipal();
		}
		currentUser.logout();
		return user + " logout";
		
	}
}
