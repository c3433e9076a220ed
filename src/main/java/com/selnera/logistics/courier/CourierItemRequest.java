/*
 * Describes an item demand as a filter stack plus a mode string, serialised under the fields
 * "filter" and "mode". Acceptance is delegated to ModulePatternMatcher.
 */
package com.selnera.logistics.courier;

import com.selnera.module.ModulePatternMatcher;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

public record CourierItemRequest(ItemStack filter, String mode) {

    /**
     * Both fields are declared with fieldOf, so decoding fails when either one is missing.
     */
    public static final Codec<CourierItemRequest> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.CODEC.fieldOf("filter").forGetter(CourierItemRequest::filter),
            Codec.STRING.fieldOf("mode").forGetter(CourierItemRequest::mode)
    ).apply(instance, CourierItemRequest::new));

    public boolean accepts(ItemStack candidate) {
        return ModulePatternMatcher.matches(mode, filter, candidate);
    }
}
