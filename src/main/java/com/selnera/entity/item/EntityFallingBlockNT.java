/*
 * Keeps a block state falling as an entity until it lands, then places that block where it lands
 * or drops it as an item. fall() spawns the entity at the centre of a block without touching the
 * world. On its first server tick, tick() removes the source block, or discards the entity if that
 * block no longer matches. Each later tick applies gravity, moves the entity and checks for
 * landing. On landing it places the carried state and merges the stored block data into the new
 * block entity; if placement is refused it drops the block or reports it broken.
 */
package com.selnera.entity.item;

import com.selnera.blocks.machine.ISpotlight;
import com.selnera.entity.ModNtmEntities;
import com.mojang.logging.LogUtils;

import dev.golem.core.data.CompatFallingEntity;
import dev.golem.core.data.Tags;
import dev.golem.core.registry.BlockEntities;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.DirectionalPlaceContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ConcretePowderBlock;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public class EntityFallingBlockNT extends CompatFallingEntity {
	private static final Logger LOGGER = LogUtils.getLogger();

	public EntityFallingBlockNT(EntityType<? extends EntityFallingBlockNT> type, Level level) {
		super(type, level);
	}

	public static EntityFallingBlockNT fall(ServerLevel world, BlockPos pos, BlockState state) {
		EntityFallingBlockNT entity = new EntityFallingBlockNT(ModNtmEntities.FALLING_BLOCK_NT.get(), world);
		// Waterlogging is cleared so the carried state holds no water; it is set again at landing
		// only if the target position holds water.
		BlockState fallingState = state.hasProperty(BlockStateProperties.WATERLOGGED) ? state.setValue(BlockStateProperties.WATERLOGGED, false) : state;
		entity.setCarriedBlockState(fallingState);
		entity.blocksBuilding = true;
		entity.setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
		entity.setDeltaMovement(Vec3.ZERO);
		// Matching the previous position to the spawn point makes the first-tick water clip start
		// from where the block actually was.
		entity.xo = entity.getX();
		entity.yo = entity.getY();
		entity.zo = entity.getZ();
		entity.setStartPos(pos);
		world.addFreshEntity(entity);
		return entity;
	}

	@Override
	public void tick() {
		// Carried air or an ISpotlight block is discarded before any movement or world change.
		if (getBlockState().isAir() || getBlockState().getBlock() instanceof ISpotlight) {
			discard();
			return;
		}

		Block block = getBlockState().getBlock();
		time++;
		compatApplyGravity();
		move(MoverType.SELF, getDeltaMovement());
		compatApplyEffectsFromBlocks();
		compatHandlePortal();

		if (level() instanceof ServerLevel serverLevel && (isAlive() || compatForceTickAfterTeleportToDuplicate())) {
			BlockPos pos = blockPosition();
			boolean isConcrete = getBlockState().getBlock() instanceof ConcretePowderBlock;
			// Concrete powder sitting in water is treated like landing, even in mid-air.
			boolean isStuckInWater = isConcrete && level().getFluidState(pos).is(FluidTags.WATER);
			double moveVec = getDeltaMovement().lengthSqr();
			// A squared speed above 1 means more than one block per tick, so the path from the
			// last position is traced to catch water crossed within a single tick; pos then
			// becomes that water block.
			if (isConcrete && moveVec > 1) {
				BlockHitResult clip = level().clip(new ClipContext(new Vec3(xo, yo, zo),
						position(), ClipContext.Block.COLLIDER, ClipContext.Fluid.SOURCE_ONLY, this));
				if (clip.getType() != HitResult.Type.MISS && level().getFluidState(clip.getBlockPos()).is(FluidTags.WATER)) {
					pos = clip.getBlockPos();
					isStuckInWater = true;
				}
			}

			// The source block is removed only here, so spawning with fall() alone leaves the
			// original block in place until the first tick.
			if (time == 1) {
				if (!level().getBlockState(pos).is(block)) {
					discard();
					return;
				}

				level().removeBlock(pos, false);
			}

			if (!onGround() && !isStuckInWater) {
				// && binds tighter than ||: discard after 100 ticks when outside the build height,
				// or after 600 ticks anywhere, e.g. time 601 at y 64 is discarded.
				if (time > 100 && (pos.getY() <= level().getMinY() || pos.getY() > level().getMaxY()) || time > 600) {
					if (dropItem && Compat.entityDrops(serverLevel)) {
						spawnAtLocation(serverLevel, block);
					}

					discard();
				}
			} else {
				BlockState currentState = level().getBlockState(pos);
				// Horizontal speed is damped to 70% and vertical speed is reversed and halved.
				setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
				// Over a moving piston nothing is decided, so the entity keeps falling and checks
				// again next tick.
				if (!currentState.is(Blocks.MOVING_PISTON)) {
					if (!cancelDropCompat()) {
						boolean mayReplace = currentState.canBeReplaced(new DirectionalPlaceContext(level(), pos, Direction.DOWN, ItemStack.EMPTY, Direction.UP));
						// Air or fluid below forbids placement, except for concrete stuck in
						// water, which may set even with free space underneath.
						boolean isFreeBelow = FallingBlock.isFree(level().getBlockState(pos.below())) && (!isConcrete || !isStuckInWater);
						boolean wouldSurvive = getBlockState().canSurvive(level(), pos) && !isFreeBelow;
						if (mayReplace && wouldSurvive) {
							if (getBlockState().hasProperty(BlockStateProperties.WATERLOGGED) && level().getFluidState(pos).is(Fluids.WATER)) {
								setCarriedBlockState(getBlockState().setValue(BlockStateProperties.WATERLOGGED, true));
							}

							if (level().setBlock(pos, getBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS)) {
								Compat.sendToTrackingPlayers(this, new ClientboundBlockUpdatePacket(pos, level().getBlockState(pos)));
								discard();
								if (block instanceof Fallable fallable) {
									fallable.onLand(level(), pos, getBlockState(), currentState, this);
								}

								// The placed block entity is saved, each stored key is overwritten
								// with a copy, and it is reloaded; a failure is logged, but
								// setChanged still runs.
								if (blockData != null && getBlockState().hasBlockEntity()) {
									BlockEntity blockEntity = level().getBlockEntity(pos);
									if (blockEntity != null) {
										try {
											RegistryAccess registryAccess = level().registryAccess();
											CompoundTag tag = BlockEntities.saveWithoutMetadata(blockEntity, registryAccess);
											Tags.forEach(blockData, (k, v) -> tag.put(k, v.copy()));
											BlockEntities.loadWithComponents(blockEntity, tag, registryAccess);
										} catch (Exception e) {
											LOGGER.error("Failed to load block entity from falling block", e);
										}

										blockEntity.setChanged();
									}
								}
							} else if (dropItem && Compat.entityDrops(serverLevel)) {
								discard();
								callOnBrokenAfterFall(block, pos);
								spawnAtLocation(serverLevel, block);
							}
						} else {
							discard();
							if (dropItem && Compat.entityDrops(serverLevel)) {
								callOnBrokenAfterFall(block, pos);
								spawnAtLocation(serverLevel, block);
							}
						}
					} else {
						discard();
						callOnBrokenAfterFall(block, pos);
					}
				}
			}
		}

		// This drag of 0.98 runs every tick, including ticks that discarded the entity.
		setDeltaMovement(getDeltaMovement().scale(0.98));
	}
}
