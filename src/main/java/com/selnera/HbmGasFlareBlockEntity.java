/*
 * Holds one fluid type, up to 64000 units, which fluid networks can fill but never drain. Each
 * tick it either burns that fluid into stored power or vents it faster with no power. It then
 * hands the power to HbmGeneratorSupport.send and keeps whatever send returns. The two toggles and
 * all state are saved to NBT and read back from it.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmGasFlareBlockEntity extends BlockEntity implements HbmFluidNode {
    private String fluid = "gas";
    private int amount;
    private long power;
    private boolean burn = true;
    private boolean on = true;

    public HbmGasFlareBlockEntity(BlockPos pos, BlockState state) { super((BlockEntityType) HbmBlockEntities.GAS_FLARE.get(), pos, state); }
    /**
     * A tank that holds fluid refuses any other type. A negative offer counts as zero, and the
     * fill is clamped to free space: with 63990 stored, an offer of 50 adds 10. The type is only
     * overwritten when something is added.
     */
    @Override public int acceptFluid(String type, int amount) { if (this.amount > 0 && !fluid.equals(type)) return 0; int added=Math.min(Math.max(0,amount),64000-this.amount); if(added>0){fluid=type;this.amount+=added;} return added; }
    @Override public int drainFluid(String type, int amount) { return 0; }
    @Override public String fluidType() { return fluid; }
    @Override public int fluidAmount() { return amount; }
    @Override public int fluidCapacity() { return 64000; }
    public void toggle() { on=!on; }
    public void mode() { burn=!burn; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmGasFlareBlockEntity e) {
        // Burn mode uses up to 10 units and adds energy(fluid)*c/5000, capped at 100000. Vent mode
        // empties up to 50 units and makes nothing. With 5 units left, c is 5.
        if(e.on&&e.amount>0){int c=Math.min(e.burn?10:50,e.amount);e.amount-=c;if(e.burn)e.power=Math.min(100000L,e.power+HbmFuelEnergy.energy(e.fluid)*c/5000L);}
        e.power=HbmGeneratorSupport.send(level,pos,e.power); e.setChanged();
    }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) { super.loadAdditional(tag,lookup); fluid=tag.getString("Fluid"); amount=tag.getInt("Amount"); power=tag.getLong("Power"); burn=tag.getBoolean("Burn"); on=tag.getBoolean("On"); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) { super.saveAdditional(tag,lookup); tag.putString("Fluid",fluid); tag.putInt("Amount",amount); tag.putLong("Power",power); tag.putBoolean("Burn",burn); tag.putBoolean("On",on); }
}
