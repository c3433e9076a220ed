package com.selnera.blockentity;

import com.selnera.interfaces.SettingsHandler;
import com.selnera.inventory.fluid.tank.FluidTankAccess;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 Settings handlers whose filter is the fluid types of their tanks. Copying
 writes the tank types as fluid ids; pasting sets the chosen one on
 {@link #pasteTank()}.
 */
public interface FluidSettingsHandler extends SettingsHandler {

    /** Tanks whose types are copied; by default every tank the handler exposes. */
    default FluidTankNTM[] settingsTanks() {
        if (!(this instanceof FluidTankAccess access)) return new FluidTankNTM[0];
        FluidTankNTM[] tanks = new FluidTankNTM[access.tankCount()];
        for (int i = 0; i < tanks.length; i++) tanks[i] = access.tank(i);
        return tanks;
    }

    /** The tank a pasted fluid is set on; null when pasting changes nothing. */
    default @Nullable FluidTankNTM pasteTank() {
        return null;
    }

    /** Ids of the copied fluids, one per settings tank; a tank without a type gives the empty fluid. */
    default String[] settingsFluidIds() {
        FluidTankNTM[] tanks = settingsTanks();
        String[] ids = new String[tanks.length];
        for (int i = 0; i < tanks.length; i++) {
            Fluid fluid = tanks[i].getTankType();
            ids[i] = BuiltInRegistries.FLUID.getKey(fluid == null ? Fluids.EMPTY : fluid).toString();
        }
        return ids;
    }

    @Override
    default CompoundTag copySettings(Level level, BlockPos pos) {
        return FluidSettingsHandler.writeFluids(new CompoundTag(), this.settingsFluidIds());
    }

    @Override
    default void pasteSettings(CompoundTag settings, int option, Level level, Player player, BlockPos pos) {
        Fluid fluid = FluidSettingsHandler.readFluid(settings, option);
        FluidTankNTM tank = this.pasteTank();
        if (fluid == null || tank == null) return;
        Fluid before = tank.getTankType();
        tank.setTankType(fluid);
        // Pasting the type the tank already has does not mark the block changed.
        if (tank.getTankType() != before && this instanceof BlockEntity be) be.setChanged();
    }

    @Override
    default String[] getSettingsOptions(Level level, BlockPos pos) {
        return this.settingsFluidIds();
    }

    /**
     Writes the fluid ids at the {@code fluids} key. An empty list is not
     written.
     */
    static CompoundTag writeFluids(CompoundTag tag, String[] ids) {
        if (ids.length > 0) tag.store("fluids", Codec.STRING.listOf(), List.of(ids));
        return tag;
    }

    /** The fluid at {@code option} in the copied list; null when absent or unknown. */
    static @Nullable Fluid readFluid(CompoundTag settings, int option) {
        List<String> ids = settings.read("fluids", Codec.STRING.listOf()).orElse(List.of());
        if (option < 0 || option >= ids.size()) return null;
        Identifier id = Identifier.tryParse(ids.get(option));
        if (id == null) return null;
        return BuiltInRegistries.FLUID.getOptional(id).orElse(null);
    }
}
