// Stand-in for Minecraft: net.minecraft.world.entity.decoration.ItemFrame, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A frame that holds one item; a hit knocks the item out. */
public class ItemFrame extends Entity {
    /**
     * Kept in plain fields, not synced entity data as in Minecraft's ItemFrame.
     */
    private ItemStack item = ItemStack.EMPTY;
    private int rotation;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { this.item = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1); }
    public int getRotation() { return rotation; }
    public void setRotation(int rotation) { this.rotation = rotation % 8; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableToBase(source)) return false;
        // An empty frame is simply removed here, while Minecraft's ItemFrame drops itself as an
        // item.
        if (item.isEmpty()) { discard(); return true; }
        spawnAtLocation(level, item);
        setItem(ItemStack.EMPTY);
        return true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) { if (!item.isEmpty()) output.store("Item", ItemStack.CODEC, item); output.putByte("ItemRotation", (byte) rotation); }
    @Override protected void readAdditionalSaveData(ValueInput input) { item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY); rotation = input.getByteOr("ItemRotation", (byte) 0); }
}
