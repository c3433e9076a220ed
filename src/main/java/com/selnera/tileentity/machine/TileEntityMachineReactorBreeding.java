package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineReactorBreeding;
import com.selnera.inventory.recipes.BreederRecipes;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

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
 * flux of the research reactors next to it. A rod needs at least its recipe's flux; more flux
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
		te.flux = 0;
		for(Direction dir : Direction.values()) {
			if(level.getBlockEntity(pos.relative(dir)) instanceof TileEntityReactorResearch reactor) te.flux += reactor.totalFlux;
		}
		BreederRecipes.BreederRecipe recipe = BreederRecipes.getOutput(te.inventory.getStackInSlot(0));
		if(recipe != null && recipe.flux() > 0 && te.flux >= recipe.flux() && te.inventory.insertItem(1, recipe.output().copy(), true).isEmpty()) {
			te.progress += 0.0025F * ((float) te.flux / recipe.flux());
			if(te.progress >= 1.0F) {
				te.progress = 0F;
				te.inventory.insertItem(1, recipe.output().copy(), false);
				te.inventory.extractItem(0, 1, false);
			}
		} else {
			te.progress = 0F;
		}
		te.networkPackNT(20);
	}

	public int getProgressScaled(int scale) {
		return (int) (progress * scale);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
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
