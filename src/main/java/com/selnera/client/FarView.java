package com.selnera.client;

import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.FarViewLayout;

import dev.engine_room.flywheel.api.lod.LodTerrain;

import net.minecraft.client.Minecraft;

/** Publishes the client's Flywheel LOD distance to the server. */
public final class FarView {

	private FarView() { }

	/** Wires the listener that sends each change while connected. */
	public static void init() {
		LodTerrain.onChange(blocks -> {
			// Changes made before a server connection exists are dropped; joined() covers them.
			if (Minecraft.getInstance().getConnection() != null) {
				PacketWire.sendToServer(FarViewLayout.encode(blocks));
			}
		});
	}

	/** Announces the current setting on join. */
	public static void joined() {
		// Needed because onChange only reports later changes, not the value in force at join.
		PacketWire.sendToServer(FarViewLayout.encode(LodTerrain.distance()));
	}
}
