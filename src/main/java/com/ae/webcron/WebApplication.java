package com.ae.webcron;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

// Has Jersey serve Auth.
@ApplicationPath("/")
public class WebApplication extends Application {
}
