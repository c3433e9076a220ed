package com.selnera.client.render;

import com.selnera.blocks.generic.BobbleBlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of bobblehead figures: looking up a Bobble fails until its figure is registered. */
public final class BobbleFigures {
	private static final double[] ZERO = {0, 0, 0};

	public static final BobbleRenderer.Pose NO_POSE = new BobbleRenderer.Pose(ZERO, ZERO, ZERO, ZERO, 0, ZERO);

	private static final Map<BobbleBlock.Bobble, BobbleRenderer.Figure> FIGURES = new ConcurrentHashMap<>();

	private BobbleFigures() {}

	/**
	 * Throws instead of overwriting, so each custom bobble keeps the first figure registered for
	 * it.
	 */
	public static void register(BobbleBlock.Bobble type, BobbleRenderer.Figure figure) {
		// Built-in BobbleType values and duplicate registrations are rejected.
		if (type instanceof BobbleBlock.BobbleType || FIGURES.putIfAbsent(type, figure) != null)
			throw new IllegalStateException("bobblehead " + type.id() + " already has a figure");
	}

	/**
	 * Throws for any bobble that has no registered figure; it never returns null.
	 */
	public static BobbleRenderer.Figure get(BobbleBlock.Bobble type) {
		BobbleRenderer.Figure figure = FIGURES.get(type);
		if (figure == null) throw new IllegalStateException("bobblehead " + type.id() + " has no figure");
		return figure;
	}
}
