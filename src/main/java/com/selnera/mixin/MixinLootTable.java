/*
 * Adds a per-table flag to loot tables. When it is set, filling a container goes to RandomSlotLoot
 * instead of the vanilla fill. The table codec is also wrapped by RandomSlotLoot, presumably so
 * the flag can be read from data.
 */
package com.selnera.mixin;

import com.selnera.world.loot.RandomSlotLoot;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a loot table be flagged to fill containers through {@link RandomSlotLoot}
 * instead of the vanilla fill.
 */
@Mixin(LootTable.class)
public abstract class MixinLootTable implements RandomSlotLoot {
    /**
     * Defaults to false, so tables use the vanilla fill unless the flag is set.
     */
    @Unique private boolean hbm$randomSlots;

    @Shadow @Final private Optional<Identifier> randomSequence;

    // Wraps the lazily initialized table codec with RandomSlotLoot's.
    @ModifyExpressionValue(method = "<clinit>", at = @At(value = "INVOKE",
            target = "Lcom/mojang/serialization/Codec;lazyInitialized(Ljava/util/function/Supplier;)Lcom/mojang/serialization/Codec;"))
    private static Codec<LootTable> hbm$containerCodec(Codec<LootTable> original) {
        // Runs once during class initialization, on the codec returned by lazyInitialized.
        return RandomSlotLoot.codec(original);
    }

    @Override
    public boolean hbm$randomSlots() {
        return this.hbm$randomSlots;
    }

    @Override
    public void hbm$randomSlots(boolean hbm$randomSlots) {
        this.hbm$randomSlots = hbm$randomSlots;
    }

    /**
     * Cancellable so that the vanilla fill body can be skipped entirely.
     */
    @Inject(method = "fill", at = @At("HEAD"), cancellable = true)
    private void hbm$fillRandomSlots(Container inventory, LootParams params, long seed, CallbackInfo ci) {
        if (!this.hbm$randomSlots) return;

        // Builds the context the same way from params, seed and the table's random sequence, so
        // flagged tables stay seeded like unflagged ones.
        LootContext context = new LootContext.Builder(params).withOptionalRandomSeed(seed).create(this.randomSequence);
        RandomSlotLoot.fill((LootTable)(Object) this, inventory, context);
        // Cancelling here keeps the vanilla fill from also placing items.
        ci.cancel();
    }
}
