/*
 * Holds a launch table whose selected missile part size decides whether the loaded assembly fits,
 * keeps that size across saves under "padSize", and sends seven numbered sync units to clients.
 * Fields marked for sync change only through the hbm$syncSet$ setters, which skip equal values and
 * flag the matching unit bit. The size can also be chosen by ordinal, which is range-checked
 * before being passed to selectSize.
 */
package com.selnera.blockentity.ordnance.launch;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.container.LaunchTableMenu;
import com.selnera.items.weapon.CustomMissilePartItem;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncInventory;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Large launch table that accepts missile assemblies of a selectable size.
 */
public final class LaunchTableBlockEntity extends MissileAssemblyLauncherBlockEntity {

    public static final int SOLID_CAPACITY = 100000;
    public static final int TANK_CAPACITY = 100000;

    public CustomMissilePartItem.PartSize selectedSize;

    public boolean assemblyFits;

    public int lastTowerHeight = 10;


    public LaunchTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LARGE_LAUNCH_TABLE.get(), pos, state, SOLID_CAPACITY, TANK_CAPACITY, 4, 0.65F, false, 4);
        // The field starts null, so the setter always sees a change here and flags unit 2 from
        // construction on.
        hbm$syncSet$LaunchTableBlockEntity$selectedSize(CustomMissilePartItem.PartSize.SIZE_10);
    }

    @Override
    protected CustomMissilePartItem.PartSize acceptedSize() {
        return selectedSize;
    }

    @Override
    protected void updateAssemblyPresentation() {
        // Bit 3 (8L) is flagged only when acceptsAssembly() differs from the stored flag.
        hbm$syncSet$LaunchTableBlockEntity$assemblyFits(acceptsAssembly());
    }

    public void selectSize(CustomMissilePartItem.PartSize next) {
        // Returning early avoids marking the block dirty when nothing changed.
        if (selectedSize == next) return;
        hbm$syncSet$LaunchTableBlockEntity$selectedSize(next);
        setChanged();
    }

    public void selectSizeOrdinal(int ordinal) {
        List<CustomMissilePartItem.PartSize> values = CustomMissilePartItem.PartSize.values();
        // An ordinal that is negative or not below the number of sizes is ignored, leaving the
        // current size.
        if (ordinal < 0 || ordinal >= values.size()) return;
        selectSize(values.get(ordinal));
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.launchTable");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new LaunchTableMenu(id, inv, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // SIZE_10 is passed as the default to byName, matching the constructor's initial size.
        hbm$syncSet$LaunchTableBlockEntity$selectedSize(CustomMissilePartItem.PartSize.byName(input.getStringOr("padSize", ""), CustomMissilePartItem.PartSize.SIZE_10));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Saved by enum name, which pairs with byName on load.
        output.putString("padSize", selectedSize.name());
    }

    // Units 0-6 are handled by this class.
    @Override
    public long syncUnitMask() {
        // 0x7f sets bits 0 through 6, one per case in writeSyncUnit.
        return super.syncUnitMask() | 0x7fL;
    }

    @Override
    public void writeSyncUnit(int unitIndex, ByteBuf buf) {
        switch (unitIndex) {
            case 0 -> buf.writeLong(storedEnergy);
            case 1 -> buf.writeInt(solidPropellant);
            // Sent as the ordinal in a single byte; readSyncUnit looks it up in values(), so both
            // sides need the same enum order.
            case 2 -> buf.writeByte(selectedSize.ordinal());
            case 3 -> buf.writeBoolean(assemblyFits);
            case 4 -> propellantTank.packetSerialize(buf);
            case 5 -> oxidizerTank.packetSerialize(buf);
            // Unit 6 is the bit 1L << 6 that the static block also assigns to slot 0.
            case 6 -> writeAssembly(buf);
            default -> super.writeSyncUnit(unitIndex, buf);
        }
    }

    @Override
    public void readSyncUnit(int unitIndex, ByteBuf buf) {
        switch (unitIndex) {
            case 0 -> hbm$syncSet$MissileAssemblyLauncherBlockEntity$storedEnergy(buf.readLong());
            case 1 -> hbm$syncSet$MissileAssemblyLauncherBlockEntity$solidPropellant(buf.readInt());
            // Mirrors case 2 of writeSyncUnit, mapping the received ordinal back through values().
            case 2 -> hbm$syncSet$LaunchTableBlockEntity$selectedSize(CustomMissilePartItem.PartSize.values().get(buf.readByte()));
            case 3 -> hbm$syncSet$LaunchTableBlockEntity$assemblyFits(buf.readBoolean());
            case 4 -> propellantTank.packetDeserialize(buf);
            case 5 -> oxidizerTank.packetDeserialize(buf);
            case 6 -> readAssembly(buf);
            default -> super.readSyncUnit(unitIndex, buf);
        }
    }

    public final void hbm$syncSet$LaunchTableBlockEntity$selectedSize(CustomMissilePartItem.PartSize next) {
        if (selectedSize != next) {
            boolean bound = syncBound();
            // The old value is unbound before replacement so the binding follows the new object.
            if (bound) SyncBindings.unbind(this, selectedSize);
            selectedSize = next;
            // Unit 3 and mask 4L match the field registration in the static block; 4L is 1 << 2,
            // the selected size unit.
            if (bound) bindSyncValue(next, 3, 4L);
            syncUnitsChanged(3, 4L);
        }
    }

    public final void hbm$syncSet$LaunchTableBlockEntity$assemblyFits(boolean next) {
        if (assemblyFits != next) {
            assemblyFits = next;
            // 8L is 1 << 3, the bit for the assemblyFits unit.
            syncUnitsChanged(3, 8L);
        }
    }

    static {
        // Registers selectedSize with the same unit and mask the setter uses when rebinding.
        SyncBindings.field(LaunchTableBlockEntity.class, "selectedSize", 3, 4L);
        SyncInventory.slots(LaunchTableBlockEntity.class, new int[]{0}, 1L << 6, false, true);
    }
}
