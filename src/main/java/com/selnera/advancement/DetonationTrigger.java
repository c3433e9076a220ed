package com.selnera.advancement;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;

/** {@code hbm:detonation}: a player saw something blow up; the kinds name what. */
public class DetonationTrigger extends HbmTrigger {

	public enum Kind {
		REFINERY, FLUID_TANK, NUCLEAR_CREEPER, DIGAMMA_SPEAR, SOYUZ_EXHAUST, ZIRNOX, WATZ, RBMK, NUKE;

		/** The name advancements list in their kinds. */
		public final String id = name().toLowerCase(Locale.ROOT);
	}

	public DetonationTrigger() {
		super("detonation");
	}

	public void fire(ServerPlayer player, Kind kind) {
		fire(player, kind.id);
	}
}
