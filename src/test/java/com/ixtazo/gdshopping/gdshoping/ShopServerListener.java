package com.ixtazo.gdshopping.gdshoping;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import shopstub.ShopServer;

/** Starts the shop-server stand-in (ports 80 and 443) for the whole test run and stops it afterwards. */
public class ShopServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        ShopServer.start();
    }

    @Override
    public void testRunFinished(Result result) {
        ShopServer.stop();
    }
}
