/*
 * Turns this block into another one when a player uses a tool on it. Both methods look up the same
 * conversion for the tool type and this block. onScrew checks the material cost and swaps the
 * block on the server. getLookOverlay shows the materials for the main-hand item. Either method
 * stops early, with false or null, when no conversion matches.
 */
package com.selnera.blocks.generic;

import com.selnera.api.block.IToolable;
import com.selnera.handler.NTMToolHandler;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.RecipesCommon;
import com.selnera.util.InventoryUtil;

import dev.golem.core.world.CompatBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

/**
 * Base class for blocks that can be converted into another block with a tool,
 * using {@link NTMToolHandler.Conversion}.
 *
 * <p>The allowed tools and their transformation results are defined in {@link NTMToolHandler}
 */
public class BlockToolConvertible extends CompatBlock implements IToolable, ILookOverlay {

	public BlockToolConvertible(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public boolean onScrew(Level world, Player player, BlockPos clicked, Direction side,
			Vec3 hitVec, InteractionHand hand, ToolType tool) {
		// Conversion runs only on the server, so the client returns false and changes nothing.
		if (world.isClientSide()) return false;

		NTMToolHandler.Conversion conversion = NTMToolHandler.get(tool, this);
		if (conversion == null) return false;

		List<RecipesCommon.AStack> materials = new ArrayList<>(conversion.materials());
		// An empty material list makes the conversion free; otherwise a player lacking the listed
		// stacks leaves the block unchanged.
		if (!materials.isEmpty() && !InventoryUtil.doesPlayerHaveAStacks(player, materials, true)) {
			return false;
		}

		// Flag 3 updates neighbours and sends the change to clients; the result replaces the block
		// in its default state.
		world.setBlock(clicked, conversion.result().get().defaultBlockState(), 3);
		return true;
	}

	@Override
	public Data getLookOverlay(Level level, BlockPos pos, Player player) {
		ItemStack held = player.getMainHandItem();
		ToolType tool = ToolType.getType(held);
		if (tool == null) return null;

		NTMToolHandler.Conversion conversion = NTMToolHandler.get(tool, this);
		if (conversion == null) return null;

		List<String> text = new ArrayList<>();
		for (RecipesCommon.AStack material : conversion.materials()) {
			ItemStack display = material.getCyclingDisplayStack();
			// Empty display stacks are left out, so a material whose cycling display stack is
			// empty adds no line; each other line reads as the count, an "x", then the item name.
			if (display.isEmpty()) continue;
			text.add(display.getCount() + "x " + display.getHoverName().getString());
		}

		return new Data(getName().getString(), 0xFFFF00, 0x404000, text);
	}
}
