package com.selnera.compat.happyghast;

import com.selnera.compat.happyghast.client.HappyGhastClient;

import net.fabricmc.api.ClientModInitializer;

/** Fabric client wiring for the shared happy-ghast client code. */
public final class HbmHappyGhastFabricClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// All client registration lives in the shared HappyGhastClient.
		HappyGhastClient.init();
	}
}
