/*
 * Block entity for a missile assembly bench that holds five part slots and one product slot. Its
 * status methods check each part's category and whether its connectors match its neighbours.
 * canAssemble combines those checks, and assembleFromMenu turns the five inputs into one missile
 * stack. Whenever the server marks the entity changed, it rebuilds a MissileStruct picture from
 * four of the part slots and sends it through sync unit 0; clients decode and sanitise it. Every
 * write to the picture goes through the sync setter, so bindings and change masks stay current.
 */
package com.selnera.blockentity.machine;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.handler.MissileStruct;
import com.selnera.inventory.container.MissileAssemblyMenu;
import com.selnera.items.weapon.CustomMissileItem;
import com.selnera.items.weapon.CustomMissilePartItem;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.sound.ModSounds;
import com.selnera.sound.WorldSounds;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

import org.jspecify.annotations.Nullable;

public final class MissileWorkbenchBlockEntity extends MachineBlockEntity implements MenuProvider, SyncUnitSchema {
    public static final int GUIDANCE_SLOT = 0;
    public static final int PAYLOAD_SLOT = 1;
    public static final int BODY_SLOT = 2;
    public static final int STABILIZER_SLOT = 3;
    public static final int PROPULSION_SLOT = 4;
    public static final int PRODUCT_SLOT = 5;

    public static final int INVENTORY_SIZE = 6;

    /**
     * getSlotsForFace returns this same array instance for every side, so all callers share it.
     */
    private static final int[] AUTOMATION_SLOTS = { GUIDANCE_SLOT };
    /** Sync unit carrying the rendered missile picture. */
    private static final int PICTURE_UNIT = 0;
    /**
     * Unit 0 shifted into a bit mask gives the value 1.
     */
    private static final long PICTURE_MASK = 1L << PICTURE_UNIT;

    private MissileStruct picture;

    public MissileWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MISSILE_ASSEMBLY.get(), pos, state, INVENTORY_SIZE);
        // Starting from EMPTY means the picture is never null, even before the first rebuild, load
        // or sync write.
        hbm$syncSet$MissileWorkbenchBlockEntity$picture(MissileStruct.EMPTY);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.missileAssembly");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MissileAssemblyMenu(containerId, playerInventory, this);
    }

    @Override
    public boolean stillValid(Player player) {
        // The player must be within 4 blocks of interaction range of this block.
        return player.isWithinBlockInteractionRange(worldPosition, 4);
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Only the guidance slot is exposed to automation, on every side.
        return AUTOMATION_SLOTS;
    }

    // ---- Workbench component checks ----

    public int guidanceStatus() {
        // The status methods return 1 for ready and 0 for not ready. Only stabilizerStatus also
        // uses -1.
        return hasCategory(componentAt(GUIDANCE_SLOT), CustomMissilePartItem.PartType.CHIP) ? 1 : 0;
    }

    public int bodyStatus() {
        return hasCategory(componentAt(BODY_SLOT), CustomMissilePartItem.PartType.FUSELAGE) ? 1 : 0;
    }

    public int payloadStatus() {
        CustomMissilePartItem payload = componentAt(PAYLOAD_SLOT);
        CustomMissilePartItem body = componentAt(BODY_SLOT);
        CustomMissilePartItem propulsion = componentAt(PROPULSION_SLOT);
        if (!hasCategory(payload, CustomMissilePartItem.PartType.WARHEAD) ||
                !hasCategory(body, CustomMissilePartItem.PartType.FUSELAGE) ||
                !hasCategory(propulsion, CustomMissilePartItem.PartType.THRUSTER)) {
            return 0;
        }
        // attributes[2] is read as the payload's mass and the thruster's lift. For example, a mass
        // of 5 with a lift of 7.5 passes, while a mass of 8 with the same lift fails.
        float mass = (float) payload.attributes[2];
        float lift = (float) propulsion.attributes[2];
        // The payload's bottom connector must equal the body's top, as well as passing the mass
        // check.
        return payload.bottom == body.top && mass <= lift ? 1 : 0;
    }

    public int stabilizerStatus() {
        // An empty fin slot gives -1, which canAssemble accepts, so fins are optional. A non-empty
        // slot that holds anything other than fins gives 0 and blocks assembly.
        if (getItem(STABILIZER_SLOT).isEmpty()) return -1;
        CustomMissilePartItem stabilizer = componentAt(STABILIZER_SLOT);
        CustomMissilePartItem body = componentAt(BODY_SLOT);
        // Only null is rejected for the body here, so any part type in the body slot is compared
        // by its bottom connector.
        if (!hasCategory(stabilizer, CustomMissilePartItem.PartType.FINS) || body == null)
            return 0;
        return stabilizer.top == body.bottom ? 1 : 0;
    }

    public int propulsionStatus() {
        CustomMissilePartItem propulsion = componentAt(PROPULSION_SLOT);
        CustomMissilePartItem body = componentAt(BODY_SLOT);
        if (!hasCategory(propulsion, CustomMissilePartItem.PartType.THRUSTER) ||
                !hasCategory(body, CustomMissilePartItem.PartType.FUSELAGE)) {
            return 0;
        }
        CustomMissilePartItem.FuelType bodyFuel = (CustomMissilePartItem.FuelType) body.attributes[0];
        CustomMissilePartItem.FuelType propulsionFuel = (CustomMissilePartItem.FuelType) propulsion.attributes[0];
        // The thruster must fit the body's bottom connector and use the same FuelType constant
        // that the body stores in attributes[0].
        return body.bottom == propulsion.top && bodyFuel == propulsionFuel ? 1 : 0;
    }

    public boolean canAssemble() {
        // The product slot must be empty so an earlier missile is never overwritten.
        return getItem(PRODUCT_SLOT).isEmpty()
                && guidanceStatus() == 1
                && bodyStatus() == 1
                && payloadStatus() == 1
                && stabilizerStatus() != 0
                && propulsionStatus() == 1;
    }

    public void assembleFromMenu() {
        if (!canAssemble()) return;
        ItemStack product = CustomMissileItem.buildMissile(
                getItem(GUIDANCE_SLOT),
                getItem(PAYLOAD_SLOT),
                getItem(BODY_SLOT),
                getItem(STABILIZER_SLOT),
                getItem(PROPULSION_SLOT)
        );
        // Slots 0 to 4 are replaced with EMPTY, so each input stack is consumed whole, whatever
        // its count.
        for (int slot = 0; slot < PRODUCT_SLOT; slot++) {
            inventory.set(slot, ItemStack.EMPTY);
        }
        inventory.set(PRODUCT_SLOT, product);
        // This runs the overridden setChanged below. With the part slots now empty, the rebuilt
        // picture reflects an empty bench.
        this.setChanged();
        WorldSounds.machine(level, null, worldPosition, ModSounds.MISSILE_ASSEMBLY2.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    /** Parts to render on the platform, synced to clients. */
    public MissileStruct visibleParts() {
        return picture;
    }

    /** Any slot change on the server refreshes the platform picture. */
    @Override
    public void setChanged() {
        super.setChanged();
        // Only the server rebuilds the picture. Clients get it only through readSyncUnit.
        if (level instanceof ServerLevel) {
            // Rebuild the picture from the current inventory and push it to tracking clients.
            rebuildPicture();
            syncToTracking();
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The picture is derived from the inventory, so it is recomputed once the loaded slots are
        // in place.
        rebuildPicture();
    }

    @Override
    public long syncUnitMask() {
        return PICTURE_MASK;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit != PICTURE_UNIT) throw new IllegalArgumentException("Unknown missile workbench sync unit " + unit);
        // The raw ByteBuf is wrapped with the level's registry access for the codec, so level must
        // be set when this is called.
        var buffer = new RegistryFriendlyByteBuf(output, level.registryAccess());
        MissileStruct.STREAM_CODEC.encode(buffer, picture);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != PICTURE_UNIT) throw new IllegalArgumentException("Unknown missile workbench sync unit " + unit);
        var buffer = new RegistryFriendlyByteBuf(input, level.registryAccess());
        // Decoded data is sanitised before it is stored, the same as the server-side rebuild.
        hbm$syncSet$MissileWorkbenchBlockEntity$picture(MissileStruct.STREAM_CODEC.decode(buffer).sanitised());
    }

    private void rebuildPicture() {
        // The picture takes only the payload, body, stabilizer and propulsion slots. The guidance
        // chip is not rendered.
        hbm$syncSet$MissileWorkbenchBlockEntity$picture(new MissileStruct(
                inventory.get(PAYLOAD_SLOT),
                inventory.get(BODY_SLOT),
                inventory.get(STABILIZER_SLOT),
                inventory.get(PROPULSION_SLOT)).sanitised());
    }

    private @Nullable CustomMissilePartItem componentAt(int slot) {
        return CustomMissilePartItem.part(getItem(slot));
    }

    private static boolean hasCategory(@Nullable CustomMissilePartItem component, CustomMissilePartItem.PartType category) {
        return component != null && component.type == category;
    }

    public final void hbm$syncSet$MissileWorkbenchBlockEntity$picture(MissileStruct next) {
        // The check uses reference equality. A new but equal struct still rebinds and flags the
        // unit as changed.
        if (picture == next) return;
        boolean bound = syncBound();
        // The old picture is unbound before it is replaced, and the new one is bound under id 3
        // with the same mask, but only while sync binding is active.
        if (bound) SyncBindings.unbind(this, picture);
        picture = next;
        if (bound) bindSyncValue(picture, 3, PICTURE_MASK);
        // The change is flagged every time the picture is replaced, whether or not binding is
        // active.
        syncUnitsChanged(3, PICTURE_MASK);
    }

    static {
        // When the class loads, the picture field is registered by name under id 3 and
        // PICTURE_MASK, matching the values the setter uses.
        SyncBindings.field(MissileWorkbenchBlockEntity.class, "picture", 3, PICTURE_MASK);
    }
}
