/*
 * Runs the inherited pump with steam as its operating input: each operation takes 100 units of
 * steam and adds 1 unit of spent steam, and pumping waits while steam is short or the spent-steam
 * tank is full. The steam tank receives fluid, while the inherited water tank and the spent-steam
 * tank send it out. Both new tanks are synced to clients as units 3 and 4, and saved under their
 * own keys after the superclass state.
 */
package com.selnera.blockentity.machine;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.data.MachineData;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.packet.SyncBindings;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class SteamPumpBlockEntity extends PumpBlockEntity {
    public final FluidTankNTM steam = new FluidTankNTM(NTMFluids.STEAM, 1000);

    public final FluidTankNTM lps = new FluidTankNTM(NTMFluids.SPENTSTEAM, 10);

    /**
     * The getters below return these arrays themselves, so each call hands out the same instances.
     */
    private final FluidTankNTM[] inputs = new FluidTankNTM[] {steam};
    private final FluidTankNTM[] outputs = new FluidTankNTM[] {water, lps};
    private final FluidTankNTM[] tanks = new FluidTankNTM[] {water, steam, lps};

    // Registers the steam and spent steam tanks for client sync
    static {
        SyncBindings.field(SteamPumpBlockEntity.class, "steam", 3, 8L);
        SyncBindings.field(SteamPumpBlockEntity.class, "lps", 3, 16L);
    }

    public SteamPumpBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEAM_PUMP.get(), pos, state, MachineData.PUMP_STEAM_SPEED.get());
    }

    @Override
    protected boolean hasOperatingInput() {
        // With full tanks, 1000 steam feeds 10 operations, and the 10-unit spent-steam tank fills
        // after the same 10, so spent steam must be sent out before pumping can go on.
        return steam.getFill() >= 100 && lps.getFill() < lps.getMaxFill();
    }

    @Override
    protected void consumeOperatingInput() {
        steam.setFill(steam.getFill() - 100);
        lps.setFill(lps.getFill() + 1);
    }

    @Override
    protected int generationSpeed() {
        return MachineData.PUMP_STEAM_SPEED.get();
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return inputs;
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return outputs;
    }

    @Override
    public FluidTankNTM[] settingsTanks() {
        return tanks;
    }

    @Override
    public long syncUnitMask() {
        // Bits 0 to 4 are set: bits 8 and 16 match the static registrations for units 3 and 4, and
        // units 0 to 2 are handled by the superclass.
        return 31L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 3 -> steam.packetSerialize(output);
            case 4 -> lps.packetSerialize(output);
            default -> super.writeSyncUnit(unit, output);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 3 -> steam.packetDeserialize(input);
            case 4 -> lps.packetDeserialize(input);
            default -> super.readSyncUnit(unit, input);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        steam.serialize(output.child("steam"));
        lps.serialize(output.child("lps"));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key leaves that tank unchanged rather than failing the load.
        input.child("steam").ifPresent(steam::deserialize);
        input.child("lps").ifPresent(lps::deserialize);
    }
}
