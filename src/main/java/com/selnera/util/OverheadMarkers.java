package com.selnera.util;

import com.selnera.particle.helper.HbmEffectNT;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * Server-pushed overhead markers for the client's marker overlay.
 */
public final class OverheadMarkers {
	private OverheadMarkers() {}

	/**
	 * Sends a marker at {@code pos} to the player. {@code color}, {@code expires}
	 * and {@code dist} are always sent; {@code label} is an optional caption.
	 */
	public static void send(ServerPlayer player, BlockPos pos, int color, @Nullable String label, int expires, double dist) {
		// Keys color, expires and dist are always present; label appears only when one was given.
		CompoundTag data = new CompoundTag();
		data.putInt("color", color);
		data.putInt("expires", expires);
		data.putDouble("dist", dist);
		if (label != null) data.putString("label", label);
		HbmEffectNT.Marker.sendTo(player, pos.getX(), pos.getY(), pos.getZ(), data);
	}
}
