/*
 * Calls one of five strikes onto a block chosen by a ray of up to RANGE blocks. On the server,
 * compatUse picks the effect by the item's Type: lines of blasts, poisoning of living entities in
 * range, stripping of plant blocks, or one large blast. It then takes one item unless the player
 * is creative. The client only reports success, so every effect happens on the server.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Calls an airstrike onto the block its user points at, up to {@link #RANGE} blocks away, and is
 * used up. What comes down depends on the caller's {@link Type}.
 */
public class ItemBombCaller extends CompatItem {

	/**
	 * Length of the pick ray in blocks.
	 */
	public static final double RANGE = 500;

	public enum Type {
		/** A line of bombs along the user's view. */
		CARPET,
		/** A line of burning blasts. */
		NAPALM,
		/** A cloud that poisons everything breathing in it. */
		CHLORINE,
		/** Defoliant: leaves and grass around the target wither. */
		ORANGE,
		/** One very large blast. */
		ABOMB
	}

	public final Type type;

	public ItemBombCaller(Item.Properties properties, Type type) {
		// Forced to a stack size of 1, whatever the passed properties say.
		super(properties.stacksTo(1));
		this.type = type;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// false leaves fluids out of the pick, so the ray goes through water to the block below.
		HitResult hit = player.pick(RANGE, 1F, false);
		if (!(hit instanceof BlockHitResult block) || hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		BlockPos target = block.getBlockPos();
		// Only the horizontal part of the view is kept and normalised, so looking down does not
		// shrink the spacing of the bomb line.
		Vec3 dir = new Vec3(player.getViewVector(1F).x, 0, player.getViewVector(1F).z).normalize();
		switch (type) {
			case CARPET, NAPALM -> {
				// Eleven blasts 4 blocks apart, centred on the target: offsets run from -20 to +20
				// blocks along dir. The fire flag is set only for NAPALM.
				for (int i = -5; i <= 5; i++) {
					Vec3 at = Vec3.atCenterOf(target).add(dir.scale(i * 4));
					level.explode(player, at.x, at.y, at.z, 3F, type == Type.NAPALM, Level.ExplosionInteraction.TNT);
				}
			}
			case CHLORINE -> {
				// Every living entity in a box reaching 15 blocks from the target block is
				// poisoned, the user too if inside: amplifier 2 for 600 ticks, which is 30
				// seconds.
				for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(target).inflate(15))) {
					entity.addEffect(new MobEffectInstance(MobEffects.POISON, 600, 2));
				}
			}
			case ORANGE -> {
				// The dead bush is looked up by id in the default namespace.
				Block deadBush = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("dead_bush"));
				// Scans a 31x21x31 box, 20,181 positions, in one call.
				for (BlockPos pos : BlockPos.betweenClosed(target.offset(-15, -10, -15), target.offset(15, 10, 15))) {
					// Matching is by registry path alone, so leaves from any namespace whose id
					// ends in leaves are removed.
					String path = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getPath();
					if (path.endsWith("leaves")) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
					else if (path.equals("grass_block")) level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
					else if (path.equals("short_grass") || path.equals("tall_grass")) level.setBlock(pos, deadBush.defaultBlockState(), Block.UPDATE_ALL);
				}
			}
			// One blast of power 25 with fire, centred on the target block.
			case ABOMB -> level.explode(player, target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5, 25F, true, Level.ExplosionInteraction.TNT);
		}
		// Used up after any type, whether or not anything was in range of the effect.
		if (!player.isCreative()) player.getItemInHand(hand).shrink(1);
		return InteractionResult.SUCCESS;
	}
}
