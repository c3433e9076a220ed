/*
 * Builds a player-detection box on the first server tick from the brick's trap kind, then checks
 * it each tick. When a player stands in it, trigger spawns the trap's effect, a lever click plays
 * and the block becomes jungle brick. The detection box and arrow direction are private fields
 * held only in memory, so a reloaded block entity picks them again, possibly facing a different
 * side.
 */
package com.selnera.tileentity.deco;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.blocks.generic.TrappedBrick;
import com.selnera.entity.projectile.RubbleEntity;
import com.selnera.items.ModItems;
import com.selnera.sound.WorldSounds;
import com.selnera.tileentity.ModDungeonBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.spider.CaveSpider;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

// Watches an area around a {@link TrappedBrickBlock} for players and springs
// its trap once, then turns the block into plain jungle brick
public class TileEntityTrappedBrick extends TileEntityLoadedBase {

	// Computed on the first tick and fixed thereafter
	private @Nullable AABB detectionArea;

	// Direction the arrow traps face, picked together with the detection area
	private @Nullable Direction launchDirection;

	public TileEntityTrappedBrick(BlockPos pos, BlockState state) {
		super(ModDungeonBlockEntities.TRAPPED_BRICK.get(), pos, state);
	}

	/**
	 * Ticks on a state whose block is not a TrappedBrick do nothing.
	 */
	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityTrappedBrick te) {
		if (state.getBlock() instanceof TrappedBrick brick) te.tickServer(brick.trap);
	}

	private void tickServer(TrappedBrick.Trap kind) {
		if (detectionArea == null) {
			detectionArea = switch (kind) {
				// Offsets are relative to the brick: x and z from -1 to 2 cover the 3x3 columns
				// around it, y from -3 to 0 the three blocks below it.
				case FALLING_ROCKS, SPIDERS -> new AABB(-1, -3, -1, 2, 0, 2).move(worldPosition);
				case PILLAR -> new AABB(0.2, -3, 0.2, 0.8, 0.0, 0.8).move(worldPosition);
				// One layer just above the brick, so this fires on a player standing on or beside
				// it.
				case ZOMBIE -> new AABB(-1, 1, -1, 2, 2, 2).move(worldPosition);

				case ARROW, FLAMING_ARROW, POISON_DART -> {
					// Pick a random open horizontal side and watch a 3-block line in front of it
					List<Direction> choices = Arrays.asList(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST);
					// Arrays.asList gives a fixed-size list backed by the array, which shuffle can
					// reorder.
					Collections.shuffle(choices);

					AABB area = null;

					for (Direction direction : choices) {
						if (level.getBlockState(worldPosition.relative(direction)).isAir()) {
							launchDirection = direction;
							// For EAST (stepX 1, stepZ 0), the 0.2-wide centre cube grows to x
							// 0.4..3.6, a thin line reaching three blocks out from the open face.
							area = new AABB(0.4, 0.4, 0.4, 0.6, 0.6, 0.6)
								.expandTowards(direction.getStepX() * 3.0, 0, direction.getStepZ() * 3.0)
								.move(worldPosition);
							break;
						}
					}

					// With no air on any side, the brick's own cube is watched and launchDirection
					// stays null.
					yield area != null ? area : new AABB(worldPosition);
				}
				// Step traps have no block entity; their own cube stands in.
				default -> new AABB(worldPosition);
			};
		}

		// Runs every tick until a player is found.
		if (level.getEntitiesOfClass(Player.class, detectionArea).isEmpty()) return;

		// Only reached from serverTick, so the level is a server level.
		ServerLevel server = (ServerLevel) level;
		trigger(server, kind);

		WorldSounds.machine(level, null, worldPosition, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, 0.6F);
		// Swapping the block removes this block entity, which is what stops the trap from firing
		// again.
		level.setBlockAndUpdate(worldPosition, ModDungeonBlocks.brick_jungle.get().defaultBlockState());
	}

	private void trigger(ServerLevel server, TrappedBrick.Trap kind) {
		double x = worldPosition.getX() + 0.5;
		double y = worldPosition.getY();
		double z = worldPosition.getZ() + 0.5;

		switch (kind) {
			case FALLING_ROCKS -> {
				// Nine rubble pieces, one over each column of the falling-rocks area, half a block
				// under the brick.
				for (int dx = -1; dx <= 1; ++dx) {
					for (int dz = -1; dz <= 1; ++dz) {
						RubbleEntity rubble = new RubbleEntity(server, x + dx, y - 0.5, z + dz);
						rubble.setBlockState(Blocks.STONE.defaultBlockState());
						server.addFreshEntity(rubble);
					}
				}
			}

			case PILLAR -> {
				for (int down = 1; down <= 3; ++down) {
					server.setBlockAndUpdate(worldPosition.below(down), ModBlocks.CONCRETE_PILLAR.get().defaultBlockState());
				}
			}

			case SPIDERS -> {
				for (int i = 0; i < 3; ++i) {
					// create may return null; each spider is then skipped rather than retried.
					CaveSpider spider = EntityTypes.CAVE_SPIDER.create(server, EntitySpawnReason.TRIGGERED);
					if (spider != null) {
						spider.setPos(x, y - 1.0, z);
						server.addFreshEntity(spider);
					}
				}
			}

			case ZOMBIE -> {
				Zombie zombie = EntityTypes.ZOMBIE.create(server, EntitySpawnReason.TRIGGERED);
				if (zombie == null) break;

				zombie.setPos(x, y + 1.0, z);

				// nextInt(3) gives 0, 1 or 2, so each weapon has a one-in-three chance.
				Item weapon = switch (server.getRandom().nextInt(3)) {
					case 0 -> ModItems.CHERNOBYLSIGN.get();
					case 1 -> ModItems.COBALT_SWORD.get();
					default -> ModItems.CMB_HOE.get();
				};

				zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weapon));
				// A chance of 1.0 makes the zombie always drop its weapon on death.
				zombie.setDropChance(EquipmentSlot.MAINHAND, 1.0F);

				server.addFreshEntity(zombie);
			}

			case ARROW, FLAMING_ARROW -> {
				int dx = launchDirection == null ? 0 : launchDirection.getStepX();
				int dz = launchDirection == null ? 0 : launchDirection.getStepZ();

				Arrow arrow = new Arrow(server, x + dx, y + 0.5, z + dz, new ItemStack(Items.ARROW), null);
				// One block per tick along the chosen side.
				arrow.setDeltaMovement(dx, 0.0, dz);

				if (kind == TrappedBrick.Trap.FLAMING_ARROW) {
					arrow.igniteForSeconds(60.0F);
				}

				server.addFreshEntity(arrow);
			}

			// Has no effect
			case POISON_DART -> {
			}

			// Step traps spring from the block itself.
			default -> {
			}
		}
	}
}
