/*
 * Wraps the backend stub as a JUnit rule: before starts it and sets the address properties, after
 * stops the same instance.
 */
package com.example.gong.ldxfzd;

import org.junit.rules.ExternalResource;

import java.io.File;

import stubserver.BackendServer;

/**
 * Starts the backend stand-in on a free loopback port and points the app's address settings at it;
 * as a class rule, before a test class (so before its Application starts), stopping it after.
 */
public class TestServer extends ExternalResource {

    private BackendServer server;

    public static BackendServer start() {
        // Port 0 lets the server pick a free port, read back through port().
        BackendServer server = BackendServer.start(0, new File("stubs/server/data"));
        String address = "http://127.0.0.1:" + server.port();
        // Both address properties get the same value.
        System.setProperty("ldxfzd.pub", address);
        System.setProperty("ldxfzd.app", address);
        return server;
    }

    @Override
    protected void before() {
        server = start();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
