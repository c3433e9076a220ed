/*
 * Adds a fuse-owner slot and two hooks to every container menu. The write of the carried field
 * inside setCarried is wrapped: the outgoing cursor stack is unbound, the write runs, and the new
 * stack is published only when an owner has been set through the accessor pair. The clicked hook
 * runs before any vanilla click logic and cancels an offhand swap whose target index 40 holds an
 * akimbo ghost.
 */
package com.selnera.mixin;

import com.selnera.interfaces.injected.FuseContainerOwner;
import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.InventorySlotBinding;
import com.selnera.items.weapon.sedna.AkimboGhost;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Unbinds the previously carried stack whenever the cursor changes, publishes the new
 * cursor stack for containers with a fuse owner, and refuses offhand swaps onto an
 * akimbo ghost.
 */
@Mixin(AbstractContainerMenu.class)
public class MixinAbstractContainerMenu implements FuseContainerOwner {

    /**
     * Null until a caller sets an owner; while it stays null, cursor changes are never published.
     */
    @Unique
    private @Nullable Object hbm$fuseOwner;

    @Override
    public @Nullable Object hbm$fuseOwner() {
        return hbm$fuseOwner;
    }

    @Override
    public void hbm$fuseOwner(@Nullable Object owner) {
        hbm$fuseOwner = owner;
    }

    @WrapOperation(
        method = "setCarried",
        at = @At(value = "FIELD",
            target = "Lnet/minecraft/world/inventory/AbstractContainerMenu;carried:Lnet/minecraft/world/item/ItemStack;",
            opcode = Opcodes.PUTFIELD)
    )
    private void hbm$cursorChanged(AbstractContainerMenu self, ItemStack stack, Operation<Void> original) {
        // Compared by identity, so setting the same stack object again keeps its binding. The old
        // stack is read before the write, because afterwards getCarried returns the new one.
        if(self.getCarried() != stack) InventorySlotBinding.unbind(self.getCarried(), self);
        // Publishing follows the write, so the carried field already holds the stack being
        // published.
        original.call(self, stack);
        
        // -1 addresses the cursor rather than a slot
        if(hbm$fuseOwner != null) InventoryChanges.publishedStack(self, -1, stack);
    }

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void hbm$refuseAkimboGhostSwap(int slotIndex, int buttonNum, ContainerInput containerInput, Player player, CallbackInfo ci) {
        // Only SWAP clicks can be refused; every other input type returns at once.
        if(containerInput != ContainerInput.SWAP) return;
        // Button 40 and inventory index 40 must both match. A swap with button 3 returns here even
        // when index 40 holds a ghost.
        if(buttonNum != 40 || !AkimboGhost.isGhost(player.getInventory().getItem(40))) return;
        // Cancelling at HEAD skips the whole click, so neither the clicked slot nor index 40
        // changes.
        ci.cancel();
    }
}
