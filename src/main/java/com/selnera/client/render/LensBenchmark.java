/*
 * All benchmark state lives in static fields shared by the query handler, the world-render hook
 * and the draw counters. The frame hook is installed by the first query of any action. Frames and
 * draws are counted only between start and stop.
 */
package com.selnera.client.render;

import com.google.gson.JsonObject;

import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.render.WorldEffects;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.client.Minecraft;

/// Frame-time probe for the lens, answered as a harness query. `lens` switches the lens on or off,
/// `start` begins recording frame intervals through the world-render begin hook, and `stop` reports
/// frame count, percentiles, mean, the draw counts and the window size.
public final class LensBenchmark {

    /**
     * Fixed buffer of 65536 intervals. Once it is full, later frames are dropped rather than
     * wrapped.
     */
    private static final long[] FRAME_NANOS = new long[65536];
    private static volatile boolean lensDisabled;
    private static boolean recording;
    private static int frames;
    private static long lastFrame;
    /// Lens draws and fallback draws counted while recording.
    private static long lensDraws;
    private static long fallbackDraws;
    private static boolean hooked;

    private LensBenchmark() {
    }

    public static void register() {
        HarnessQueryRegistry.register("hbm_lens_bench", LensBenchmark::query);
    }

    static boolean lensAllowed() {
        return !lensDisabled;
    }

    static void lensDrawn() {
        if (recording) {
            lensDraws++;
        }
    }

    static void fallbackDrawn() {
        if (recording) {
            fallbackDraws++;
        }
    }

    private static void frame() {
        if (!recording) {
            return;
        }
        long now = System.nanoTime();
        // Because start resets lastFrame to 0, the first hook call after start only stores a
        // timestamp. N hook calls therefore give N-1 intervals.
        if (lastFrame != 0L && frames < FRAME_NANOS.length) {
            FRAME_NANOS[frames++] = now - lastFrame;
        }
        lastFrame = now;
    }

    private static JsonObject query(Minecraft mc, JsonObject params) {
        if (!hooked) {
            hooked = true;
            // hooked is never reset, so later queries do not add further hooks.
            WorldEffects.onBegin(camera -> frame());
        }
        JsonObject json = new JsonObject();
        // A missing or unknown action matches the default case. It changes nothing and only
        // reports the lens flag.
        String action = params.has("action") ? params.get("action").getAsString() : "";
        switch (action) {
            // Requires an on parameter; on=false disables the lens.
            case "lens" -> lensDisabled = !params.get("on").getAsBoolean();
            case "start" -> {
                frames = 0;
                lastFrame = 0L;
                lensDraws = 0L;
                fallbackDraws = 0L;
                recording = true;
            }
            case "stop" -> {
                recording = false;
                // Copies only the recorded prefix, so sorting leaves the buffer itself unchanged.
                long[] sorted = Arrays.copyOf(FRAME_NANOS, frames);
                Arrays.sort(sorted);
                long sum = 0L;
                for (long v : sorted) {
                    sum += v;
                }
                json.addProperty("frames", frames);
                json.addProperty("p50", ms(percentile(sorted, 0.50)));
                json.addProperty("p95", ms(percentile(sorted, 0.95)));
                json.addProperty("p99", ms(percentile(sorted, 0.99)));
                // Integer mean in nanoseconds. With zero frames it reports 0 instead of dividing
                // by zero.
                json.addProperty("mean", ms(frames == 0 ? 0L : sum / frames));
                json.addProperty("lens_draws", lensDraws);
                json.addProperty("fallback_draws", fallbackDraws);
                json.addProperty("width", mc.getWindow().getWidth());
                json.addProperty("height", mc.getWindow().getHeight());
            }
            default -> { }
        }
        json.addProperty("lens", !lensDisabled);
        return json;
    }

    private static long percentile(long[] sorted, double p) {
        if (sorted.length == 0) {
            return 0L;
        }
        // Nearest-rank percentile. With 10 samples, p 0.95 gives ceil(9.5)-1 = 9, the largest
        // sample, and p 0.50 gives ceil(5)-1 = 4, the fifth smallest.
        return sorted[Math.min(sorted.length - 1, (int) Math.ceil(sorted.length * p) - 1)];
    }

    private static String ms(long nanos) {
        // Converts nanoseconds to milliseconds with three decimals; Locale.ROOT keeps a dot as the
        // separator. For example, 16666667 gives 16.667.
        return String.format(Locale.ROOT, "%.3f", nanos / 1e6);
    }
}
