package com.selnera.packet;

import net.minecraft.server.level.ServerPlayer;

/** A sync root that narrows who, of the players in range, is sent its units. */
public interface SyncAudience {

	boolean syncsTo(ServerPlayer player);
}
