/*
 * Shows the state of twelve holotape bays to clients. Every ten ticks the server classifies each
 * slot into a status code 0-3 in the public tapes array and sends a packet; serialize writes those
 * codes as single bytes and deserialize reads them back on the client side in the same order.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerTapeDrive;
import com.selnera.items.special.ItemHolotapeImage;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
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
 * Tape drive: twelve bays for holotapes. Each bay shows its state on the front: empty (0), an
 * unreadable item (1, red), a damaged tape (2, amber) or a recorded tape (3, green).
 */
public class TileEntityMachineTapeDrive extends TileEntityMachineBase implements MenuProvider {

	/**
	 * One status code per inventory slot, indexed like the slots; only the server tick writes it,
	 * and deserialize fills it from packets.
	 */
	public final int[] tapes = new int[12];

	public TileEntityMachineTapeDrive(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_TAPE_DRIVE.get(), pos, state, 12);
	}

	@Override public String getDefaultName() { return "container.tapeDrive"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineTapeDrive te) {
		// Statuses refresh and sync only on game ticks divisible by 10, twice a second.
		if(level.getGameTime() % 10 != 0) return;
		for(int i = 0; i < 12; i++) te.tapes[i] = status(te.inventory.getStackInSlot(i));
		te.networkPackNT(30);
	}

	/**
	 * Checks run in order: empty gives 0, any ItemHolotapeImage gives 3, the damaged holotape item
	 * gives 2, and anything else counts as unreadable, 1.
	 */
	private static int status(ItemStack stack) {
		if(stack.isEmpty()) return 0;
		if(stack.getItem() instanceof ItemHolotapeImage) return 3;
		if(stack.is(com.selnera.items.ModItems.holotape_damaged.get())) return 2;
		return 1;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerTapeDrive(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Each code is 0-3, so one byte per bay is enough; exactly twelve bytes follow the base
		// fields.
		for(int tape : tapes) buf.writeByte(tape);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(int i = 0; i < 12; i++) tapes[i] = buf.readByte();
	}
}
