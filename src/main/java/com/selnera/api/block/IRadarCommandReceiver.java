package com.selnera.api.block;

import net.minecraft.world.entity.Entity;

/** Implemented by objects that can be commanded a position or entity to track. */
public interface IRadarCommandReceiver {

	/**
	 * Returns whether the position command was accepted.
	 */
	public boolean sendCommandPosition(int x, int y, int z);

	/**
	 * Returns whether the entity command was accepted.
	 */
	public boolean sendCommandEntity(Entity entity);

}
