package com.example.gong.ldxfzd;

import java.io.File;

import stubserver.BackendServer;

/** Starts the backend stand-in on a free loopback port and points the app's address settings at it. */
public class TestServer {

    public static BackendServer start() {
        BackendServer server = BackendServer.start(0, new File("stubs/server/data"));
        String address = "http://127.0.0.1:" + server.port();
        System.setProperty("ldxfzd.pub", address);
        System.setProperty("ldxfzd.app", address);
        return server;
    }
}
