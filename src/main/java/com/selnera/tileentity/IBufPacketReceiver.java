/*
 * Writes and reads an object's state through a registry-aware network buffer.
 */
package com.selnera.tileentity;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface IBufPacketReceiver {

	public void serialize(RegistryFriendlyByteBuf buf);
	
	public void deserialize(RegistryFriendlyByteBuf buf);
	
}
