/*
 * Fluid duct block entity that holds a DuctPaint and routes persistence and settings copy-paste
 * through it. Saving and loading run the parent's data first and the paint's after it. A
 * successful paint load triggers a remesh. Copied settings come from the paint, and pasted
 * settings go back into it.
 */
package com.selnera.tileentity.network;

import com.selnera.tileentity.ModFluidNetBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** TE for the paintable duct variant. */
public class TileEntityPipePaintable extends TileEntityFluidDuctVariant implements DuctPaint.Holder {

    private final DuctPaint paint = new DuctPaint();

    public TileEntityPipePaintable(BlockPos pos, BlockState state) {
        super(ModFluidNetBlockEntities.PAINTABLE.get(), pos, state);
    }

    @Override
    public DuctPaint paint() {
        return paint;
    }

    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        paint.save(output);
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        // remesh runs only when load reports true, so a load that does not report a change skips
        // the rebuild.
        if (paint.load(input)) remesh();
    }

    @Override
    public @Nullable CompoundTag getSettings(Level level, BlockPos pos) {
        return paint.settings();
    }

    @Override
    public void pasteSettings(CompoundTag nbt, int index, Level level, Player player, BlockPos pos) {
        paint.paste(this, nbt);
    }

}
