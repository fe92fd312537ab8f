/*
 * Starts NetProbe through the example game and reads the lines it records in
 * ExampleGameActivity.probes. Each address yields one "ping" line and one "trace" line. Probes run
 * on a worker thread named "NetProbe" and their results arrive through the main looper. Tests
 * therefore idle the looper in short real-time rounds to collect results, and move its clock to
 * reach the next scheduled run. tearDown destroys the probe after every test so no loop carries
 * over.
 */
package com.obterex.sdk.net_probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obterex.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetProbeTest {
    private final List<String> probes = ExampleGameActivity.probes;
    private ExampleGameActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        probes.clear();
    }

    @After
    public void tearDown() {
        NetProbe.destroy();
        // Runs whatever destroy posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, without moving its clock, until the game holds count results. */
    private void awaitProbes(int count) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds of real time; the loop stops early once
        // count lines are in.
        for (int i = 0; i < 250 && probes.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private long count(String prefix) {
        return probes.stream().filter(line -> line.startsWith(prefix)).count();
    }

    private void assertProbed(String ip) {
        assertTrue(probes.toString(), probes.stream().anyMatch(line -> line.matches("ping " + ip + " \\d+")));
        assertTrue(probes.toString(), probes.stream().anyMatch(line -> line.matches("trace " + ip + " 1 " + ip + " [\\d.]+ ms")));
    }

    @Test
    public void pingsAndTracesEachAddress() throws Exception {
        game.startNetProbe("127.0.0.1", "127.0.0.2");
        awaitProbes(4);
        assertProbed("127.0.0.1");
        assertProbed("127.0.0.2");
    }

    @Test
    public void probesAnAddressAddedTwiceOnce() throws Exception {
        game.startNetProbe("127.0.0.1", "127.0.0.1", "127.0.0.2");
        // Jobs run in order: once 127.0.0.2 is answered, a second probe of 127.0.0.1 would be too.
        awaitProbes(4);
        assertEquals(probes.toString(), 1, count("ping 127.0.0.1 "));
        assertEquals(probes.toString(), 1, count("trace 127.0.0.1 "));
    }

    @Test
    public void probesAgainAfterTheIntervalFlooredAtAMinute() throws Exception {
        // 30 seconds is below the one-minute floor, so the next run comes 60 seconds later: none
        // after 30 seconds, both addresses again after 30 more.
        NetProbe.setInterval(30);
        game.startNetProbe("127.0.0.1", "127.0.0.2");
        awaitProbes(4);
        probes.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Gives the worker real time to run anything due, so the empty list shows that nothing was
        // planned at 30 seconds.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, probes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        awaitProbes(4);
        assertProbed("127.0.0.1");
        assertProbed("127.0.0.2");
    }

    @Test
    public void probesAgainWhenEnabledAfterTheLoopStoppedDisabled() throws Exception {
        game.startNetProbe("127.0.0.1");
        awaitProbes(2);
        NetProbe.setEnabled(false);
        // The run already due still goes; no other is planned after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Four lines in all: two from the first run and two from the run that was already due.
        awaitProbes(4);
        NetProbe.setEnabled(true);
        // Enabling again plans a new run, which the next five minutes reach.
        shadowOf(Looper.getMainLooper()).idle();
        probes.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        awaitProbes(2);
        assertProbed("127.0.0.1");
    }

    @Test
    public void clearDropsLateResults() throws Exception {
        game.startNetProbe("127.0.0.1");
        NetProbe.clearIPAddr();
        // The old address's results come before those of the one added after the clear.
        game.startNetProbe("127.0.0.2");
        awaitProbes(2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(probes.toString(), 2, count("ping 127.0.0.2 ") + count("trace 127.0.0.2 "));
        assertEquals(probes.toString(), 2, probes.size());
    }

    @Test
    public void destroyStopsTheLoop() throws Exception {
        game.startNetProbe("127.0.0.1");
        awaitProbes(2);
        assertTrue(workerAlive());
        NetProbe.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // destroy ends the worker thread, and ten minutes later no run has produced any line.
        assertFalse(workerAlive());
        probes.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, probes.size());
    }

    private static boolean workerAlive() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("NetProbe"));
    }
}
