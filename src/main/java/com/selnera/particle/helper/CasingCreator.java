package com.selnera.particle.helper;

import java.util.function.BiConsumer;

import net.minecraft.world.level.Level;

/** Ejected bullet casings: the event that describes one, and the hook that sends it to clients. */
public final class CasingCreator {

	private static BiConsumer<Level, Event> sender = (level, event) -> {};

	private CasingCreator() {}

	/** Installed by the network layer. */
	public static void setSender(BiConsumer<Level, Event> sender) {
		CasingCreator.sender = sender;
	}

	/** Ejects a casing in {@code level}. */
	public static void send(Level level, Event event) {
		sender.accept(level, event);
	}

	/**
	 * One casing, thrown from {@code (x, y, z)} with motion {@code (mX, mY, mZ)} and spin
	 * {@code (mPitch, mYaw)}; {@code casing} names its kind. A smoking casing trails smoke for
	 * {@code smokeLife} ticks, rising by {@code smokeLift}, in nodes living {@code nodeLife} ticks.
	 */
	public record Event(double x, double y, double z, double mX, double mY, double mZ,
			float yaw, float pitch, float mPitch, float mYaw, String casing, boolean smoking,
			int smokeLife, double smokeLift, int nodeLife, boolean gun, boolean legacy) {}
}
