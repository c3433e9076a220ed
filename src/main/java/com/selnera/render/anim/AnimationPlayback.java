package com.selnera.render.anim;

import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/**
 * One playing animation: the item it belongs to (or {@code null}), its wall-clock start, the clip,
 * whether it is held, its time scale, and optional per-part channel sequences ({@code null} for the
 * clip's own poses).
 */
public record AnimationPlayback(
		@Nullable Item item, long start, BusAnimation clip, boolean hold, double timeScale, AnimationSequence @Nullable [] channels) {

	/** A timed animation: runs off a wall-clock start. */
	public AnimationPlayback(@Nullable Item item, long start, BusAnimation clip) {
		// Not held, at time scale 1, and with no channel overrides, so the clip's own poses are
		// played.
		this(item, start, clip, false, 1, null);
	}

	/** Whether the animation is running: always when held, otherwise once its start time is reached. */
	public boolean live(long now) {
		// A held playback counts as live even before its start time.
		return hold || now >= start;
	}

	/** Milliseconds since the start, or the clip's full duration before the start. */
	public int millis(long now) {
		// Before the start time this reports the full duration, so the clip reads as finished
		// rather than at time 0. The cast to int overflows once the elapsed time passes about 24.8
		// days.
		return now >= start ? (int) (now - start) : clip.getDuration();
	}
}
