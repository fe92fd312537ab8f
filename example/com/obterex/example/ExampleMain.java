package com.obterex.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs the example game under Robolectric (ExampleRun), which starts the stand-in server first:
 * the server has to live in Robolectric's class loader, beside the SDK.
 */
public class ExampleMain {
    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(ExampleRun.class);
        result.getFailures().forEach(f -> System.out.println("[example] failed: " + f + "\n" + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
