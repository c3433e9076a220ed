package com.selnera.items.weapon;

import com.selnera.packet.CrucibleClickPayload;
import com.selnera.packet.MobSlicerPayload;

import dev.golem.core.net.GolemNetwork;

/**
 * The packets of the crucible: the client reports its special click and the cut planes it
 * swings; the server acts on them.
 */
public final class CrucibleNetwork {

	private static boolean registered;

	private CrucibleNetwork() {
	}

	/** Registers the server handlers once. */
	public static synchronized void init() {
		if (registered) return;
		registered = true;
		GolemNetwork.registerPlayToServer(CrucibleClickPayload.CODEC, CrucibleClickPayload::handleServer);
		GolemNetwork.registerPlayToServer(MobSlicerPayload.CODEC, MobSlicerPayload::handleServer);
	}
}
