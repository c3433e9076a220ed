/*
 * Passes the tag returned by StructureTemplate.save through HbmDataFixers.stamp and returns that
 * same tag object to the caller.
 */
package com.selnera.mixin;

import com.selnera.util.datafix.HbmDataFixers;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Stamps every saved structure template for the mod's datafixers.
@Mixin(StructureTemplate.class)
public abstract class MixinStructureTemplate {
    @ModifyReturnValue(method = "save", at = @At("RETURN"))
    private CompoundTag hbm$stamp(CompoundTag tag) {
        HbmDataFixers.stamp(tag);
        return tag;
    }
}
