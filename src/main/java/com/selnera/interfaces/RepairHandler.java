package com.selnera.interfaces;

import com.selnera.capability.NtmContracts;
import com.selnera.inventory.recipes.ingredient.CountIngredient;
import com.selnera.util.InventoryUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A machine whose damage can be repaired. */
public interface RepairHandler {

	boolean isDamaged();

	/** The repair's price; empty means the repair is free. */
	List<CountIngredient> getRepairMaterials();

	/** Clears the damage. Called on the server; {@code player} is the one repairing. */
	void repair(Player player);

	/** Attempts a repair of the machine at the given position, reporting whether the attempt went through
	 * (on the client, whether the player can pay). */
	static boolean tryRepair(Level level, BlockPos pos, Player player) {
		// Positions with no repairable machine, or one without damage, are refused.
		RepairHandler machine = NtmContracts.REPAIRABLE.at(level, pos);
		if (machine == null || !machine.isDamaged()) return false;
		List<CountIngredient> materials = machine.getRepairMaterials();
		// A free repair needs no payment, so both sides report success and only the server
		// repairs.
		if (materials.isEmpty()) {
			if (!level.isClientSide()) machine.repair(player);
			return true;
		}
		// The client only checks that the player could pay and never consumes anything.
		if (level.isClientSide()) return InventoryUtil.hasIngredients(player, materials);
		// Payment comes first; the machine is only repaired once the ingredients were taken.
		if (!InventoryUtil.consumeIngredients(player, materials)) return false;
		machine.repair(player);
		return true;
	}
}
