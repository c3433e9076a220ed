/*
 * Serves as the core block for both the steam pump and the electric pump, which are told apart
 * only by comparing this instance against the registered electric pump entry. That one check picks
 * the block entity type in newBlockEntity and the capability set in caps, so the two methods must
 * keep using the same test. buildLookOverlay reads the live tanks, charge and ground flag from the
 * core's block entity. It then lays them out as overlay rows, so it depends on the fields those
 * block entity classes expose.
 */
package com.selnera.blocks.machine;

import com.selnera.blockentity.machine.ElectricPumpBlockEntity;
import com.selnera.blockentity.machine.PumpBlockEntity;
import com.selnera.blockentity.machine.SteamPumpBlockEntity;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.data.MachineData;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.util.Blink;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The pump core.
 * <p>The steam and electric pumps share this class: {@link #newBlockEntity} picks the logic
 * by comparing against the electric pump registry entry, and {@link #caps} grants the
 * matching capability surface. Both are fluid outputs.
 */
public class PumpBlock extends MultiblockCoreBlock implements TickingEntityBlock, LookOverlayProvider, CapabilityBlock {

    public PumpBlock(final BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Returns without adding anything when the cell has no owning core or the core's block entity
     * is not a PumpBlockEntity, so a half-built or foreign structure shows no overlay at all.
     */
    @Override
    public void buildLookOverlay(final Level level, final BlockPos pos, final LookOverlay info) {
        // Resolve the looked-at cell to its core first; a core resolves to itself.
        final FoldedOwner owner = ownerOf(level, pos);
        if (owner == null) return;
        if (!(level.getBlockEntity(owner.pos()) instanceof PumpBlockEntity be)) return;
        info.title(getName());
        // Input rows first (steam tanks or charge), then the water tank, then any fault rows.
        if (be instanceof SteamPumpBlockEntity steamPump) {
            // Each amount is formatted with "%,d" under Locale.ROOT, so grouping is always a comma
            // whatever the client locale. For example, a fill of 12000 out of 16000 renders as
            // "12,000" and "16,000".
            info.row(LookOverlay.inflow(Component.translatable("overlay.hbm.tank_spaced",
                    NTMFluidProperties.clientName(steamPump.steam.getFluid()),
                    String.format(Locale.ROOT, "%,d", steamPump.steam.getFill()), String.format(Locale.ROOT, "%,d", steamPump.steam.getMaxFill()))));
            info.row(LookOverlay.outflow(Component.translatable("overlay.hbm.tank_spaced",
                    NTMFluidProperties.clientName(steamPump.lps.getFluid()),
                    String.format(Locale.ROOT, "%,d", steamPump.lps.getFill()), String.format(Locale.ROOT, "%,d", steamPump.lps.getMaxFill()))));
        } else if (be instanceof ElectricPumpBlockEntity elecPump) {
            // An electric pump shows only its stored power against its maximum here, since it has
            // no input tank.
            info.row(LookOverlay.inflow(Component.translatable("overlay.hbm.charge",
                    String.format(Locale.ROOT, "%,d", elecPump.getPower()), String.format(Locale.ROOT, "%,d", elecPump.getMaxPower()))));
        }
        info.row(LookOverlay.outflow(Component.translatable("overlay.hbm.tank_spaced",
                NTMFluidProperties.clientName(be.water.getFluid()),
                String.format(Locale.ROOT, "%,d", be.water.getFill()), String.format(Locale.ROOT, "%,d", be.water.getMaxFill()))));
        // The warning rows blink between red and yellow as Blink.lit() toggles. This row appears
        // when the core sits strictly above the configured ground height, so a core exactly at
        // that height gets no warning.
        if (owner.pos().getY() > MachineData.PUMP_GROUND_HEIGHT.get()) info.row(Component.translatable("overlay.hbm.altitude"), Blink.lit() ? 0xFF0000 : 0xFFFF00);
        // onGround is read from the block entity as it stands; the overlay does not check the
        // ground itself.
        if (!be.onGround) info.row(Component.translatable("overlay.hbm.no_valid_ground"), Blink.lit() ? 0xFF0000 : 0xFFFF00);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        // This is an identity check against the registered electric pump block, so every other
        // block built from this class gets a steam pump entity.
        return this == ModBlocks.PUMP_ELECTRIC.get() ? new ElectricPumpBlockEntity(pos, state) : new SteamPumpBlockEntity(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // The electric variant takes power, including FE, and outputs fluid. The steam variant
        // takes fluid in and puts fluid out, matching its input and output tanks.
        return this == ModBlocks.PUMP_ELECTRIC.get()
                ? MachineCaps.blockKeyed().powerIn().fluidOut().fe()
                : MachineCaps.blockKeyed().fluidIn().fluidOut();
    }
}
