package com.selnera.client;

import com.selnera.render.anim.AnimationPlayback;
import com.selnera.render.anim.AnimationSequence;
import com.selnera.util.GameTime;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Per-slot animation bookkeeping for held items. A playback outlives its clip only when
 * {@link AnimationPlayback#hold held}.
 */
public final class HeldItemAnimations {

	/** Animation rails per slot. */
	private static final int RAILS = 8;

	/** Playbacks indexed {@code slot * RAILS + rail}, for the nine hotbar slots. */
	private static final AnimationPlayback[] GRID = new AnimationPlayback[72];

	private HeldItemAnimations() { }

	public static @Nullable AnimationPlayback get(int slot, int rail) {
		// No bounds check: slot must be 0 to 8 and rail 0 to 7, else the index leaves the 72-entry
		// grid or lands on another slot's rails.
		return GRID[slot * RAILS + rail];
	}

	public static void put(int slot, int rail, @Nullable AnimationPlayback playback) {
		GRID[slot * RAILS + rail] = playback;
	}

	/** The active playback for the held stack, provided the same item still occupies that slot. */
	public static @Nullable AnimationPlayback getActiveAnimation() {
		return getActiveAnimation(GameTime.now());
	}

	public static double getChannelValue(String bus, int channel) {
		long now = GameTime.now();
		AnimationPlayback playback = getActiveAnimation(now);
		// A clip without this bus counts as no animation for it.
		AnimationSequence motion = playback == null ? null : playback.clip().getBus(bus);
		return motion == null
				? AnimationSequence.rest(channel)
				: motion.getValue(channel, playback.millis(now), playback.timeScale());
	}

	public static double[] sampleChannels(String bus) {
		long now = GameTime.now();
		AnimationPlayback playback = getActiveAnimation(now);
		AnimationSequence motion = playback == null ? null : playback.clip().getBus(bus);
		// Fifteen channels per sample; with no animation the identity pose is written instead.
		double[] out = new double[15];
		return motion == null
				? AnimationSequence.identity(out)
				: motion.sample(playback.millis(now), playback.timeScale(), out);
	}

	/** Drops playbacks whose clip has run out and that are not held. */
	public static void removeExpired() {
		long millis = GameTime.millis();
		for (int i = 0; i < GRID.length; i++) {
			AnimationPlayback playback = GRID[i];
			if (playback == null || playback.hold()) {
				continue;
			}
			// A start later than now (negative elapsed) is treated as expired too.
			long elapsed = millis - playback.start();
			if (elapsed > playback.clip().getDuration() || elapsed < 0) {
				GRID[i] = null;
			}
		}
	}

	private static @Nullable AnimationPlayback getActiveAnimation(long now) {
		Player player = ClientPlayerAccess.player();
		if (player == null) {
			return null;
		}
		ItemStack held = player.getMainHandItem();
		if (held.isEmpty()) {
			return null;
		}
		// Only rail 0 of the selected slot is consulted.
		AnimationPlayback playback = get(player.getInventory().getSelectedSlot(), 0);
		// Matching the item guards against a playback left behind after the slot's stack was
		// swapped.
		return playback != null && playback.item() == held.getItem() && playback.live(now) ? playback : null;
	}
}
