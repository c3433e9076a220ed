// Stand-in for Minecraft: net.minecraft.world.entity.Display, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Display extends Entity {
    public Display(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /**
     * Nothing is synced or saved by this stub's Display. Minecraft's keeps transforms,
     * interpolation, billboard, brightness and view range in synched data and in save data.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public static class ItemDisplay extends Display {
        private ItemStack itemStack = ItemStack.EMPTY;

        public ItemDisplay(EntityType<?> type, Level level) { super(type, level); }

        public ItemStack getItemStack() { return itemStack; }
        public void setItemStack(ItemStack stack) { this.itemStack = stack; }

        @Override protected void readAdditionalSaveData(ValueInput input) { setItemStack(input.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY)); }
        @Override protected void addAdditionalSaveData(ValueOutput output) { if (!itemStack.isEmpty()) output.store("item", ItemStack.CODEC, itemStack); }
    }
}
