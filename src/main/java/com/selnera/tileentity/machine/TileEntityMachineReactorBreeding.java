/*
 * Breeds the rod in slot 0 into its recipe output in slot 1 using neutron flux gathered from
 * adjoining research reactors. Each server tick walks the breeder's multiblock body, finds every
 * research reactor core touching its outer faces, and sums their total flux. When the recipe's
 * flux threshold is met and the output fits, progress grows in proportion to how far the flux
 * exceeds that threshold. At 1.0 the output is inserted and one input is consumed. Flux is synced
 * to clients but not saved, since every tick rebuilds it.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerMachineReactorBreeding;
import com.selnera.inventory.recipes.BreederRecipes;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Breeding reactor: irradiates the rod in slot 0 into its bred product in slot 1 with the neutron
 * flux of the research reactors next to its body. A rod needs at least its recipe's flux; more flux
 * breeds faster.
 */
public class TileEntityMachineReactorBreeding extends TileEntityMachineBase implements MenuProvider {

	public int flux;
	public float progress;

	public TileEntityMachineReactorBreeding(BlockPos pos, BlockState state) {
		super(ModNuclearMiscBlockEntities.REACTOR_BREEDING.get(), pos, state, 2);
	}

	@Override public String getDefaultName() { return "container.reactorBreeding"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineReactorBreeding te) {
		// Flux is rebuilt from zero every tick, so a removed reactor stops counting immediately.
		te.flux = 0;
		for(TileEntityReactorResearch reactor : te.reactorsBeside(level, pos)) te.flux += reactor.totalFlux;
		BreederRecipes.BreederRecipe recipe = BreederRecipes.getOutput(te.inventory.getStackInSlot(0));
		// The positive-flux check keeps the division below from dividing by zero, and the
		// simulated insert keeps progress from building while slot 1 cannot take the output.
		if(recipe != null && recipe.flux() > 0 && te.flux >= recipe.flux() && te.inventory.insertItem(1, recipe.output().copy(), true).isEmpty()) {
			// Progress scales with flux over the requirement. A recipe needing 50 with 100
			// available gains 0.005 per tick and finishes in 200 ticks; at exactly 50 it takes
			// 400.
			te.progress += 0.0025F * ((float) te.flux / recipe.flux());
			if(te.progress >= 1.0F) {
				te.progress = 0F;
				te.inventory.insertItem(1, recipe.output().copy(), false);
				te.inventory.extractItem(0, 1, false);
			}
		} else {
			// Any unmet condition drops all accumulated progress rather than pausing it.
			te.progress = 0F;
		}
		te.networkPackNT(20);
	}

	/** The research reactors touching a face of the breeder's body, each once. */
	private Set<TileEntityReactorResearch> reactorsBeside(Level level, BlockPos pos) {
		List<BlockPos> body = MultiblockSurface.rigidStructureBlocks(level, pos);
		Set<TileEntityReactorResearch> reactors = new HashSet<>();
		for(BlockPos cell : body) {
			for(Direction dir : Direction.values()) {
				BlockPos side = cell.relative(dir);
				// Only neighbours outside the body are checked, and the set keeps a reactor that
				// touches several body cells from being counted twice.
				if(!body.contains(side) && MultiblockSurface.coreEntity(level, side) instanceof TileEntityReactorResearch reactor) reactors.add(reactor);
			}
		}
		return reactors;
	}

	public int getProgressScaled(int scale) {
		// Truncates toward zero, so a progress of 0.999 at scale 100 reads as 99.
		return (int) (progress * scale);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 1 accepts nothing from outside; only the breeder fills it.
		return slot == 0 && BreederRecipes.getOutput(stack) != null;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineReactorBreeding(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(flux);
		buf.writeFloat(progress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		flux = buf.readInt();
		progress = buf.readFloat();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putFloat("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getFloatOr("progress", 0F);
	}
}
