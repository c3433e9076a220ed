package com.selnera.api.block;

import com.selnera.entity.item.EntityTntNtm;

import net.minecraft.world.level.Level;

/**
 * Implemented by a block that would like to replace the default explosion of {@link EntityTntNtm}.
 * This method is expected to handle explosion in its own way. It is also possible that this block may not do explosion at all.
 */
public interface IFuckingExplode {
	/**
	 * Called in place of the default explosion, so nothing explodes unless this method does it.
	 */
	void explodeEntity(Level world, double x, double y, double z, EntityTntNtm entityTntNtm);
}
