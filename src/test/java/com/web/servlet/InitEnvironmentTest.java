/*
 * Starts the web app from src/main/webapp in an embedded Jetty server and checks the values
 * InitEnvironment then holds.
 */
package com.web.servlet;

import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * The web app, started from its web.xml, loads environment.xml.
 */
public class InitEnvironmentTest {

  @Test
  public void containerStartLoadsEnvironment() throws Exception {
    // Port 0 lets the server take any free port.
    Server server = new Server(0);
    WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
    // Parent-first loading makes the webapp initialise the same InitEnvironment class the test
    // reads.
    webapp.setParentLoaderPriority(true);
    server.setHandler(webapp);
    server.start();
    try {
      assertEquals("backend", InitEnvironment.getSystemProValue("appName"));
      assertEquals(new File("src/main/webapp").getAbsolutePath(),
          InitEnvironment.getSystemProValue("webPath"));
      assertNull(InitEnvironment.getSystemProValue("noSuchKey"));
    } finally {
      server.stop();
    }
  }
}
