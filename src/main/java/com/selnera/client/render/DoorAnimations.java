/*
 * Holds factories for a door's opening and closing bus animations and hands out clips built from
 * them. One built pair is cached and both are rebuilt together when the configured animation speed
 * differs from the speed stored with the pair.
 */
package com.selnera.client.render;

import com.selnera.config.GunVisualConfig;
import com.selnera.render.anim.AnimationSequence;
import com.selnera.render.anim.BusAnimation;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/**
 * Opening and closing bus animations for a door. Rebuilt whenever the animation speed setting
 * changes.
 */
public final class DoorAnimations {
	private final Supplier<BusAnimation> opening;
	private final Supplier<BusAnimation> closing;
	private volatile @Nullable Built built;

	private DoorAnimations(Supplier<BusAnimation> opening, Supplier<BusAnimation> closing) {
		this.opening = opening;
		this.closing = closing;
	}

	public static DoorAnimations of(Supplier<BusAnimation> opening, Supplier<BusAnimation> closing) {
		return new DoorAnimations(opening, closing);
	}

	/** Linear up/down over {@code ticks}. */
	public static DoorAnimations linear(int ticks) {
		// Opening moves the DOOR bus from 0 to 1 on Y and closing from 1 to 0, each with duration
		// ticks * 50, so linear(20) passes 1000.
		return of(
			() -> new BusAnimation().addBus("DOOR",
				new AnimationSequence().jump(0, 0, 0).to(0, 1, 0, ticks * 50)),
			() -> new BusAnimation().addBus("DOOR",
				new AnimationSequence().jump(0, 1, 0).to(0, 0, 0, ticks * 50)));
	}

	public BusAnimation clip(boolean opening) {
		double speed = GunVisualConfig.animationSpeed;
		// The field is read once into a local, so the check and the returned clip use the same
		// pair even if another thread replaces it.
		Built current = built;

		if (current == null || current.speed != speed) {
			built = current = new Built(speed, this.opening.get(), closing.get());
		}

		return opening ? current.opening : current.closing;
	}

	private record Built(double speed, BusAnimation opening, BusAnimation closing) {}
}
