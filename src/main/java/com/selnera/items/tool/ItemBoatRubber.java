/*
 * Places a rubber boat entity where its user looks. On use, a ray of 5 blocks from the eyes finds
 * the first block or fluid hit. On the server a boat is spawned at the exact hit point, facing the
 * player's yaw, and one item is taken unless the player is creative.
 */
package com.selnera.items.tool;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.item.EntityBoatRubber;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A rubber boat: used while looking at water (or ground), it puts the boat there.
 */
public class ItemBoatRubber extends CompatItem {

	public ItemBoatRubber(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		Vec3 eye = player.getEyePosition(1F);
		// Fluid.ANY stops the ray at water surfaces as well as at solid outlines, so the boat
		// lands on top of water.
		BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(player.getViewVector(1F).scale(5)), ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, player));
		// Pointing at nothing within 5 blocks passes, and no boat is placed.
		if (hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
		if (!level.isClientSide()) {
			EntityBoatRubber boat = ModNtmEntities.BOAT_RUBBER.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
			// Entity creation can yield null; the item is then kept and the use fails.
			if (boat == null) return InteractionResult.FAIL;
			Vec3 at = hit.getLocation();
			// Placed at the exact hit point, not at a block centre.
			boat.setPos(at.x, at.y, at.z);
			boat.setYRot(player.getYRot());
			level.addFreshEntity(boat);
			// Only non-creative players lose the item.
			if (!player.isCreative()) player.getItemInHand(hand).shrink(1);
		}
		return InteractionResult.SUCCESS;
	}
}
