/*
 * Turns stored fuel into heat. The tank holds up to 16,000 mB of a single fuel type, and heat is
 * capped at 100,000. While on, each server tick burns up to the current setting in mB and adds
 * that fuel's heat value per mB. While off or empty, heat slowly decays. Consumers pull heat
 * through takeHeat. The tank is filled and drained through the fluid node methods. Loading clamps
 * every saved number back into its range.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmOilburnerBlockEntity extends BlockEntity implements HbmFluidNode, HbmHeatSource {
   /**
    * An empty string means the tank is empty. It is reset whenever the amount reaches 0.
    */
   private String fluid = "";
   private int amount;
   private int heat;
   /**
    * Burn rate in mB per tick, kept within 1 to 10.
    */
   private int setting = 1;
   private boolean on;

   public HbmOilburnerBlockEntity(BlockPos pos, BlockState state) {
      super(HbmBlockEntities.OILBURNER.get(), pos, state);
   }

   /**
    * Heat per mB of each fuel. Any other type gives 0, and acceptFluid refuses it.
    */
   private int value(String type) {
      return switch (type) {
         case "oil", "gas" -> 10;
         case "diesel", "lightoil" -> 200;
         case "petroleum" -> 25;
         case "kerosene" -> 300;
         case "gasoline" -> 400;
         case "naphtha" -> 125;
         case "heatingoil" -> 150;
         default -> 0;
      };
   }

   @Override
   public int acceptFluid(String type, int maxAmount) {
      // Refuses non-fuels, and any fuel that differs from the one already stored.
      if (value(type) <= 0 || !this.fluid.isEmpty() && !this.fluid.equals(type)) {
         return 0;
      }
      // Limited by the free space; for example, with 15,500 stored, an offer of 1,000 accepts 500.
      // A negative offer accepts nothing.
      int accepted = Math.min(Math.max(0, maxAmount), 16_000 - this.amount);
      if (accepted > 0) {
         this.fluid = type;
         this.amount += accepted;
         setChanged();
      }
      return accepted;
   }

   @Override
   public int drainFluid(String type, int maxAmount) {
      if (!this.fluid.equals(type)) {
         return 0;
      }
      // Never drains more than is stored; a negative request drains 0.
      int drained = Math.min(Math.max(0, maxAmount), this.amount);
      this.amount -= drained;
      if (this.amount == 0) {
         this.fluid = "";
      }
      return drained;
   }

   @Override
   public String fluidType() {
      return this.fluid;
   }

   @Override
   public int fluidAmount() {
      return this.amount;
   }

   @Override
   public int fluidCapacity() {
      return 16_000;
   }

   @Override
   public int heatStored() {
      return this.heat;
   }

   @Override
   public int takeHeat(int maxHeat) {
      // Gives at most the stored heat; for example, asking 500 with 300 stored returns 300 and
      // leaves 0.
      int drained = Math.min(Math.max(0, maxHeat), this.heat);
      this.heat -= drained;
      return drained;
   }

   public String toggle() {
      this.on = !this.on;
      setChanged();
      return this.on ? "on" : "off";
   }

   public int cycle() {
      // Steps 1 through 10, then wraps back to 1.
      this.setting = this.setting >= 10 ? 1 : this.setting + 1;
      setChanged();
      return this.setting;
   }

   public static void tick(Level level, BlockPos pos, BlockState state, HbmOilburnerBlockEntity blockEntity) {
      // Burns only while on, with fuel stored and heat below the cap.
      if (blockEntity.on && blockEntity.amount > 0 && blockEntity.heat < 100_000) {
         int used = Math.min(blockEntity.setting, blockEntity.amount);
         blockEntity.amount -= used;
         // For example, kerosene at setting 4 uses 4 mB and adds 4 × 300 = 1,200 heat, limited to
         // 100,000. With only 3 mB left, 3 mB are used.
         blockEntity.heat = Math.min(100_000, blockEntity.heat + blockEntity.value(blockEntity.fluid) * used);
         if (blockEntity.amount == 0) {
            blockEntity.fluid = "";
         }
      } else if (blockEntity.heat < 100_000) {
         // Loses one thousandth of the heat per tick, at least 1: 5,000 drops by 5, and 500 drops
         // by 1. Heat sitting exactly at the cap does not decay.
         blockEntity.heat = Math.max(0, blockEntity.heat - Math.max(blockEntity.heat / 1000, 1));
      }
      // Marked dirty every tick, burning or not.
      blockEntity.setChanged();
   }

   @Override
   protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
      super.loadAdditional(tag, registries);
      this.fluid = tag.getString("Fluid");
      // Clamping keeps out-of-range saved values valid. A missing Setting reads as 0 and becomes
      // 1.
      this.amount = Math.clamp(tag.getInt("Amount"), 0, 16_000);
      this.heat = Math.clamp(tag.getInt("Heat"), 0, 100_000);
      this.setting = Math.clamp(tag.getInt("Setting"), 1, 10);
      this.on = tag.getBoolean("On");
   }

   @Override
   protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
      super.saveAdditional(tag, registries);
      tag.putString("Fluid", this.fluid);
      tag.putInt("Amount", this.amount);
      tag.putInt("Heat", this.heat);
      tag.putInt("Setting", this.setting);
      tag.putBoolean("On", this.on);
   }
}
