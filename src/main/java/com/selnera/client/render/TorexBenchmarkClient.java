package com.selnera.client.render;

import com.selnera.Constants;
import com.selnera.entity.effect.EntityNukeTorex;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.platform.Platform;
import dev.golem.core.render.WorldEffects;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.player.LocalPlayer;

/**
 * Dev-only deterministic benchmark harness.
 *
 * <p>Active only in a development environment when {@code HBM_TOREX_BENCHMARK}
 * is set.  The client sends {@code hbm torex_benchmark <age>} to the server,
 * fixes the camera, samples frames from fixture age +50 up to +250, takes a
 * screenshot, stops the fixture, restores every changed option, saves options,
 * and exits.  {@code HBM_TOREX_BENCHMARK_AGE} (clamped to 0..4000, default
 * 1200) selects the fixture age.</p>
 */
public final class TorexBenchmarkClient {

	/**
	 * Read once at class load, so setting the variable after startup has no effect; any value,
	 * even empty, enables the harness.
	 */
	private static final boolean ENABLED = System.getenv("HBM_TOREX_BENCHMARK") != null;
	private static final int FIXTURE_AGE = fixtureAge();
	/**
	 * With the default age of 1200, sampling covers cloud ages 1250 up to but not including 1450.
	 */
	private static final int SAMPLE_START_AGE = FIXTURE_AGE + 50;   // warmup before sampling
	private static final int SAMPLE_END_AGE = FIXTURE_AGE + 250;    // sampling ends at this age
	private static final int TIMEOUT_TICKS = 1200;
	/**
	 * Samples beyond 32768 are dropped rather than overwriting earlier ones, so percentiles only
	 * cover the first 32768 frames.
	 */
	private static final long[] FRAME_NANOS = new long[32768];
	private static final long[] FALLBACK_NANOS = new long[32768];

	private static boolean sent;
	private static boolean finished;
	private static boolean captured;
	private static int stopDelay;
	private static int elapsedTicks;
	private static int frameSamples;
	private static int fallbackSamples;
	private static int frameId;
	/**
	 * Integer.MIN_VALUE marks "no frame sampled yet" so the first frame in the window is always
	 * taken.
	 */
	private static int lastFrameId = Integer.MIN_VALUE;
	private static long cloudletSum;
	private static int cloudletMin = Integer.MAX_VALUE;
	private static int cloudletMax;
	private static long fallbackVertices;
	private static Integer previousFrameLimit;
	private static Integer previousFov;
	private static Boolean previousVsync;
	private static CameraType previousCameraType;
	private static Float previousYaw;
	private static Float previousPitch;
	private static LocalPlayer benchmarkPlayer;
	private static boolean restored;
	private static boolean shutdownPending;

	private TorexBenchmarkClient() {
	}

	public static void register() {
		if (!ENABLED || !Platform.isDevelopment()) return;
		ClientTicks.onEndTick(TorexBenchmarkClient::tick);
		WorldEffects.init();
		// Counts rendered frames so frame() can tell repeated calls within one frame apart.
		WorldEffects.onBegin(camera -> frameId++);
	}

	private static void tick() {
		Minecraft mc = Minecraft.getInstance();
		// Stopping is deferred one tick after restoreAndStop so the saved options and restored
		// view are applied before exit.
		if (shutdownPending) {
			mc.stop();
			return;
		}
		if (restored) return;
		// The timeout counts only after the command is sent; 1200 ticks is about a minute at 20
		// ticks per second.
		if (sent && ++elapsedTicks >= TIMEOUT_TICKS) {
			Constants.LOG.error("[TOREX-BENCH] timed out before the fixture completed");
			finished = true;
			if (mc.player != null) mc.player.connection.sendCommand("hbm torex_benchmark stop");
			restoreAndStop(mc);
			return;
		}
		// Leaving the level after sending ends the run; no stop command is sent because there is
		// no connection to send it on.
		if (sent && (mc.player == null || mc.level == null)) {
			Constants.LOG.error("[TOREX-BENCH] client left the benchmark level before completion");
			finished = true;
			restoreAndStop(mc);
			return;
		}
		// Waits while a menu or loading overlay is open, both before and during the run.
		if (mc.player == null || mc.level == null || mc.screen != null || mc.getOverlay() != null)
			return;
		// Captures the user's settings only once, before anything is changed, so restoreAndStop
		// puts back the originals.
		if (!sent) {
			previousFrameLimit = mc.options.framerateLimit().get();
			previousFov = mc.options.fov().get();
			previousVsync = mc.options.enableVsync().get();
			previousCameraType = mc.options.getCameraType();
			previousYaw = mc.player.getYRot();
			previousPitch = mc.player.getXRot();
			// Kept so the rotation is restored on the same player even if mc.player is replaced
			// later.
			benchmarkPlayer = mc.player;
		}
		// Reapplied every tick so the view stays fixed for the whole run.
		mc.options.setCameraType(CameraType.FIRST_PERSON);
		mc.player.setYRot(0.0F);
		mc.player.setXRot(-28.0F);
		if (!sent) {
			// Fixed frame cap and no vsync so frame times reflect render cost;
			// the previous values are restored afterwards.
			mc.options.framerateLimit().set(260);
			// Fixed field of view for a reproducible view.
			mc.options.fov().set(90);
			mc.options.enableVsync().set(false);
			Constants.LOG.info("[TOREX-BENCH] requesting deterministic scale-5 fixture at age {}",
					FIXTURE_AGE);
			mc.player.connection.sendCommand("hbm torex_benchmark " + FIXTURE_AGE);
			sent = true;
			return;
		}
		// The screenshot is taken on the first tick after finish(), once the last sampled frame
		// has been drawn.
		if (finished && !captured) {
			Screenshot.grab(mc.gameDirectory, mc.getMainRenderTarget(),
					message -> Constants.LOG.info("[TOREX-BENCH] capture {}", message.getString()));
			captured = true;
		}
		// Waits 20 ticks after finishing so the screenshot completes before the fixture is
		// stopped.
		if (finished && ++stopDelay >= 20) {
			mc.player.connection.sendCommand("hbm torex_benchmark stop");
			restoreAndStop(mc);
		}
	}

	private static void restoreAndStop(Minecraft mc) {
		// Guards against running twice when the timeout and normal completion paths both reach
		// here.
		if (restored) return;
		restored = true;
		if (previousFrameLimit != null) mc.options.framerateLimit().set(previousFrameLimit);
		if (previousFov != null) mc.options.fov().set(previousFov);
		if (previousVsync != null) mc.options.enableVsync().set(previousVsync);
		if (previousCameraType != null) mc.options.setCameraType(previousCameraType);
		if (benchmarkPlayer != null) {
			if (previousYaw != null) benchmarkPlayer.setYRot(previousYaw);
			if (previousPitch != null) benchmarkPlayer.setXRot(previousPitch);
		}
		// Persist the restored options; the client stops on the next tick.
		mc.options.save();
		shutdownPending = true;
	}

	/// Records at most one frame sample per rendered frame inside the sample window.
	public static void frame(EntityNukeTorex cloud) {
		if (!ENABLED || finished) return;
		int age = cloud.tickCount;
		if (age < SAMPLE_START_AGE) {
			// Resets before the window so the first frame inside it is always sampled.
			lastFrameId = Integer.MIN_VALUE;
			return;
		}
		if (age >= SAMPLE_END_AGE) {
			finish();
			return;
		}
		// Only sample once per frame, even if called several times within it.
		if (frameId == lastFrameId) return;
		lastFrameId = frameId;
		if (frameSamples < FRAME_NANOS.length) {
			FRAME_NANOS[frameSamples++] = Minecraft.getInstance().getFrameTimeNs();
			int count = cloud.cloudlets.size();
			cloudletSum += count;
			cloudletMin = Math.min(cloudletMin, count);
			cloudletMax = Math.max(cloudletMax, count);
		}
	}

	/// @return a timestamp for samples inside the measured age window, else {@code 0}
	public static long fallbackStart(EntityNukeTorex cloud) {
		// A return of 0 means "not sampling"; fallbackEnd relies on that to skip recording.
		return ENABLED && !finished && cloud.tickCount >= SAMPLE_START_AGE
				&& cloud.tickCount < SAMPLE_END_AGE ? System.nanoTime() : 0L;
	}

	public static void fallbackEnd(long started, int cloudlets) {
		if (started == 0L) return;
		if (fallbackSamples < FALLBACK_NANOS.length)
			FALLBACK_NANOS[fallbackSamples++] = System.nanoTime() - started;
		// Four vertices per cloudlet; counted even after the sample array is full.
		fallbackVertices += cloudlets * 4L;
	}

	private static void finish() {
		if (finished) return;
		finished = true;
		// All results on one log line: frame times in milliseconds, fallback
		// times in microseconds.
		Constants.LOG.info(
				"[TOREX-BENCH] frames={} frame_ms[p50={},p95={},p99={}] cloudlets[min={},mean={},max={}] "
						+ "fallback_us[p50={},p95={},p99={}] vertices={}",
				frameSamples,
				millis(FRAME_NANOS, frameSamples, 0.50),
				millis(FRAME_NANOS, frameSamples, 0.95),
				millis(FRAME_NANOS, frameSamples, 0.99),
				cloudletMin,
				frameSamples == 0 ? 0L : cloudletSum / frameSamples,
				cloudletMax,
				micros(FALLBACK_NANOS, fallbackSamples, 0.50),
				micros(FALLBACK_NANOS, fallbackSamples, 0.95),
				micros(FALLBACK_NANOS, fallbackSamples, 0.99),
				fallbackVertices);
	}

	private static String millis(long[] samples, int count, double percentile) {
		return String.format(Locale.ROOT, "%.3f", percentile(samples, count, percentile) / 1_000_000.0);
	}

	private static String micros(long[] samples, int count, double percentile) {
		return String.format(Locale.ROOT, "%.1f", percentile(samples, count, percentile) / 1_000.0);
	}

	private static long percentile(long[] samples, int count, double percentile) {
		if (count == 0) return 0L;
		long[] sorted = Arrays.copyOf(samples, count);
		Arrays.sort(sorted);
		// Nearest-rank percentile: with 200 samples, p95 picks sorted index ceil(190) - 1 = 189;
		// the min keeps p close to 1 in bounds.
		return sorted[Math.min(count - 1, (int) Math.ceil(count * percentile) - 1)];
	}

	private static int fixtureAge() {
		String configured = System.getenv("HBM_TOREX_BENCHMARK_AGE");
		if (configured == null || configured.isBlank()) return 1200;
		try {
			// Out-of-range numbers are clamped, e.g. 5000 becomes 4000 and -3 becomes 0;
			// non-numeric text falls back to 1200.
			return Math.max(0, Math.min(4000, Integer.parseInt(configured)));
		} catch (NumberFormatException ignored) {
			return 1200;
		}
	}

}
