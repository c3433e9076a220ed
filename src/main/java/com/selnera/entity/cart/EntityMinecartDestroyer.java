/*
 * On each server tick after the normal minecart move, breaks (with drops) the blocks at the cart's
 * height and one above, at a point one block ahead along its motion.
 */
package com.selnera.entity.cart;

import com.selnera.items.tool.ItemModMinecart;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A cart with a drill: it breaks the blocks in front of it as it rolls, leaving rails alone. */
public class EntityMinecartDestroyer extends MinecartNTMEntity {

	public EntityMinecartDestroyer(EntityType<? extends EntityMinecartDestroyer> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server)) return;
		Vec3 motion = getDeltaMovement();
		// Below 0.01 blocks per tick of horizontal speed (1.0E-4 squared), the cart counts as
		// standing and breaks nothing; this also avoids normalizing a near-zero vector.
		if (motion.horizontalDistanceSqr() < 1.0E-4) return;
		// normalize uses the full motion, so on a slope the point ahead tilts with it.
		Vec3 ahead = position().add(motion.normalize().scale(1.0));
		for (int dy = 0; dy <= 1; dy++) {
			BlockPos pos = BlockPos.containing(ahead.x, getY() + dy, ahead.z);
			BlockState state = server.getBlockState(pos);
			// Skips air, any block whose registry path contains "rail", and blocks with negative
			// destroy speed, which cannot be broken.
			if (state.isAir() || BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().contains("rail") || state.getDestroySpeed(server, pos) < 0) continue;
			server.destroyBlock(pos, true);
		}
	}

	@Override
	public ItemStack getCartItem() {
		return ItemModMinecart.createCartItem(getBase(), ItemModMinecart.EnumMinecart.DESTROYER);
	}
}
