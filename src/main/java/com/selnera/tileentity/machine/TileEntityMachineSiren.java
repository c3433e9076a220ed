/*
 * Drives a siren block from the cassette in its single slot. Each server tick reads the track
 * type, checks redstone at the block and sends a SirenPayload with the track's ordinal and a play
 * flag. Looping tracks follow the signal every tick, while other tracks use the lock field as a
 * latch so they start only when the signal turns on. A NULL type sends a stop. Faces expose the
 * slot but refuse automated insertion and extraction.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineSiren;
import com.selnera.items.machine.ItemCassette;
import com.selnera.packet.SirenPayload;
import com.selnera.tileentity.ModPowerGenBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMachineSiren extends TileEntityMachineBase implements MenuProvider, WorldlyContainer {
   /**
    * Shared by every face; index 0 is the only slot, matching the inventory size of 1 passed to
    * the base constructor.
    */
   private static final int[] SLOT = new int[]{0};
   /**
    * Set on the tick a non-looping track starts and cleared once the signal drops, so a steady
    * signal does not restart the track on each tick.
    */
   public boolean lock = false;

   public TileEntityMachineSiren(BlockPos pos, BlockState state) {
      super(ModPowerGenBlockEntities.SIREN.get(), pos, state, 1);
   }

   @Override
   public String getDefaultName() {
      return "container.siren";
   }

   public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineSiren siren) {
      if (level instanceof ServerLevel server) {
         ItemCassette.TrackType type = siren.getCurrentType();
         int id = type.ordinal();
         if (type == ItemCassette.TrackType.NULL) {
            // Sent every tick whatever the redstone state.
            SirenPayload.send(server, pos, id, false);
         } else {
            boolean active = level.hasNeighborSignal(pos);
            if (type.getType() == ItemCassette.SoundType.LOOP) {
               // Sent every tick, so the flag is true while powered and false otherwise.
               SirenPayload.send(server, pos, id, active);
            } else {
               // non-looping tracks play once per rising edge of the redstone signal
               if (!siren.lock && active) {
                  siren.lock = true;
                  // The stop goes out before the play in the same tick.
                  SirenPayload.send(server, pos, id, false);
                  SirenPayload.send(server, pos, id, true);
               }
               if (siren.lock && !active) {
                  siren.lock = false;
               }
            }
         }
      }
   }

   public ItemCassette.TrackType getCurrentType() {
      // Slot 0 of the base inventory decides the track.
      return ItemCassette.getType(this.inventory.getStackInSlot(0));
   }

   @Override
   public boolean isItemValidForSlot(int slot, ItemStack stack) {
      return false;
   }

   @Override
   public int[] getSlotsForFace(Direction side) {
      return SLOT;
   }

   @Override
   public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
      return false;
   }

   @Override
   public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
      return false;
   }

   @Override
   public Component getDisplayName() {
      return Component.translatable(this.getName());
   }

   public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
      return new ContainerMachineSiren(containerId, playerInventory, this);
   }
}
