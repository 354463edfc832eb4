package com.sun.dev.testing;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

/** The tests' side of the stand-in backend that the build starts: waits for it, and reads the SMS outbox. */
public final class StubServer {
  private StubServer() {}

  /** Waits until the stand-in backend answers on port 443. */
  public static void awaitUp() throws Exception {
    String ip = Files.readAllLines(new File(System.getProperty("stub.net"), "hosts").toPath()).get(0).split(" ")[0];
    for (int i = 0; i < 200; i++) {
      try (Socket ignored = new Socket(ip, 443)) {
        return;
      } catch (Exception e) {
        Thread.sleep(100);
      }
    }
    throw new IllegalStateException("stand-in backend not listening on " + ip + ":443");
  }

  /** The last SMS code the backend sent to this phone (or e-mail address), waiting for it to arrive. */
  public static String smsCode(String to) throws Exception {
    File outbox = new File(System.getProperty("stub.net"), "sms-outbox.txt");
    for (int i = 0; i < 100; i++) {
      if (outbox.exists()) {
        List<String> lines = Files.readAllLines(outbox.toPath());
        for (int j = lines.size() - 1; j >= 0; j--) {
          if (lines.get(j).startsWith(to + " ")) return lines.get(j).substring(to.length() + 1);
        }
      }
      Thread.sleep(100);
    }
    throw new IllegalStateException("no SMS code for " + to);
  }
}
