// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatTooltipContext, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.world.item.Item;

/** The context a tooltip is built in. */
public record CompatTooltipContext(Item.TooltipContext context) {}
