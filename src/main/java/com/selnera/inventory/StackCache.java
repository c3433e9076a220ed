package com.selnera.inventory;

import net.minecraft.core.BlockPos;

/** What a pneumatic storage machine at {@link #pos} offers its network, until it is dissolved. */
public class StackCache {

	public final BlockPos pos;
	public boolean hasExpired;

	public StackCache(BlockPos pos) {
		this.pos = pos;
	}

	/** Withdraws the cache; its machine builds a new one. */
	public void dissolveCache() {
		this.hasExpired = true;
	}
}
