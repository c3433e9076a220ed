/*
 * Static helpers that route explosion hits, blowtorch repairs and the repair overlay from any
 * block of a fluid tank or refinery structure to its core block entity, where the damage flags and
 * repair materials are kept. Each entry point first resolves the core with
 * MultiblockSurface.coreOfAny. It gives up, returning false or null, when there is no core or the
 * core is neither type. A first explosion calls explode on the core, and a later distinct one
 * removes the core block. Repair runs the core's own repair once the player has the listed
 * materials.
 */
package com.selnera.blocks.machine;

import com.selnera.advancement.DetonationTrigger;
import com.selnera.advancement.HbmCriteria;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.entity.projectile.EntityBombletZeta;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.items.tool.ItemBlowtorch;
import com.selnera.tileentity.machine.TileEntityMachineFluidTank;
import com.selnera.tileentity.machine.oil.TileEntityMachineRefinery;
import com.selnera.util.InventoryUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Explosion damage and repair for tank-class multiblocks (fluid tanks and
 * refineries).  Damage state lives on the core tile; any cell of the structure
 * answers into the core here.
 */
public final class MachineExplosionDamage {

	private MachineExplosionDamage() {}

	/** Returns true if the hit was handled by a fluid tank or refinery. */
	public static boolean hit(ServerLevel level, BlockPos pos, Object explosion, @Nullable Entity exploder) {
		BlockPos core = MultiblockSurface.coreOfAny(level, pos);
		if(core == null) return false;

		BlockEntity be = level.getBlockEntity(core);

		if(be instanceof TileEntityMachineFluidTank tank) {
			// When one explosion object hits several cells that share this core, this identity
			// check lets only the first cell act. The others still return true.
			if (tank.lastExplosion == explosion)
				return true;

			tank.lastExplosion = explosion;

			// An intact tank is exploded. A tank already marked hasExploded loses its core block
			// on the next distinct explosion instead.
			if(!tank.hasExploded) {
				tank.explode();
				
				// The inferno criterion needs both a Zeta bomblet as the exploder and a flammable
				// fluid in the tank. The refinery branch below skips the flammability check.
				if(exploder instanceof EntityBombletZeta && FluidCombustion.isFlammable(tank.tank.getTankType())) {
					inferno(level, pos, DetonationTrigger.Kind.FLUID_TANK);
				}
			} else {
				level.removeBlock(core, false);
			}

			return true;
		}

		if(be instanceof TileEntityMachineRefinery refinery) {
			if (refinery.lastExplosion == explosion)
				return true;

			refinery.lastExplosion = explosion;

			if(!refinery.hasExploded) {
				refinery.explode();
				if(exploder instanceof EntityBombletZeta) {
					inferno(level, pos, DetonationTrigger.Kind.REFINERY);
				}
			} else {
				level.removeBlock(core, false);
			}

			return true;
		}

		return false;
	}

	private static void inferno(ServerLevel level, BlockPos pos, DetonationTrigger.Kind kind) {
		// A zero-size box at the centre of the hit block, inflated by 100 on every side, gives a
		// 200-block cube. Every server player inside it receives the detonation criterion. The box
		// is centred on pos, the block that was hit, not on the core.
		AABB box = new AABB(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5).inflate(100);

		for(ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, box)) {
			HbmCriteria.detonation(player, kind);
		}
	}

	//#region Repair with blowtorch

	public static boolean repair(Level level, BlockPos pos, Player player) {
		BlockPos core = MultiblockSurface.coreOfAny(level, pos);
		if(core == null) return false;

		BlockEntity be = level.getBlockEntity(core);
		List<RecipesCommon.AStack> materials;
		Runnable repair;

		// Only a damaged core offers repair. An undamaged tank or refinery falls through to false,
		// like any other block entity.
		if(be instanceof TileEntityMachineFluidTank tank && tank.isDamaged()) {
			materials = tank.getRepairMaterials();
			repair = tank::repair;
		} else if(be instanceof TileEntityMachineRefinery refinery && refinery.isDamaged()) {
			materials = refinery.getRepairMaterials();
			repair = refinery::repair;
		} else {
			return false;
		}

		// An empty material list repairs for free. The repair itself runs only on the server, but
		// true is returned on the client as well.
		if(materials.isEmpty() || InventoryUtil.doesPlayerHaveAStacks(player, materials, true)) {
			if(!level.isClientSide()) repair.run();
			return true;
		}

		return false;
	}

	/**
	 * Public mutable switch. When true, the overlay appears without a held blowtorch and adds a
	 * line naming the tool.
	 */
	public static boolean alwaysShowRepair = false;

	public static ILookOverlay.@Nullable Data overlay(Level level, BlockPos pos, Player player, String title) {
		ItemStack held = player.getMainHandItem();
		boolean torch = held.getItem() instanceof ItemBlowtorch;
		// This check comes before any world lookup, so no core is resolved without a torch unless
		// the switch is on.
		if(!torch && !alwaysShowRepair) return null;

		BlockPos core = MultiblockSurface.coreOfAny(level, pos);
		if(core == null) return null;

		BlockEntity be = level.getBlockEntity(core);
		List<RecipesCommon.AStack> materials;

		if(be instanceof TileEntityMachineFluidTank tank && tank.isDamaged()) {
			materials = tank.getRepairMaterials();
		} else if(be instanceof TileEntityMachineRefinery refinery && refinery.isDamaged()) {
			materials = refinery.getRepairMaterials();
		} else {
			return null;
		}

		List<String> text = new ArrayList<>();
		text.add(ChatFormatting.GOLD + "Repair with:");

		if(!torch) text.add("Tool: Blowtorch");

		for(RecipesCommon.AStack stack : materials) {
			// Each material is built separately. If building its display stack or name throws,
			// that entry becomes an ERROR line and the rest of the overlay still shows.
			try {
				ItemStack display = stack.getCyclingDisplayStack();
				text.add("- " + display.getHoverName().getString() + " x" + stack.stacksize);
			} catch(Exception ex) {
				text.add(ChatFormatting.RED + "- ERROR");
			}
		}

		return new ILookOverlay.Data(title, 0xFFFF00, 0x404000, text);
	}

	//#endregion Repair with blowtorch

	/** True if the structure at the core has been blown open. */
	public static boolean blownOpen(Level level, BlockPos core) {
		// Reads the block entity at the given position directly, with no core lookup, so callers
		// must pass the core itself. Any other block entity, or none, gives false.
		BlockEntity be = level.getBlockEntity(core);
		return (be instanceof TileEntityMachineFluidTank tank && tank.hasExploded)
			|| (be instanceof TileEntityMachineRefinery refinery && refinery.hasExploded);
	}
}
