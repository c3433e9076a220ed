/*
 * On the server, a use on a block creates the entity, centres it in X and Z on the block beside
 * the clicked face, runs the hook and adds it to the level; one item is used up unless a creative
 * player used it. The short constructor gives offset 0, a hook that does nothing and no lore.
 */
package com.selnera.items.special;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

/**
 * A spawner for one of the mod's creatures: used on a block it places the creature above it, raised
 * by its height offset, and hands it to its set-up hook.
 */
public class ItemChopper extends CompatItem {

    private final Supplier<? extends EntityType<?>> type;
    /**
     * Added to the Y of the target block: clicking the top of a block at y 64 with height 3 places
     * the entity at y 68.
     */
    private final int height;
    private final Consumer<Entity> setup;
    private final String[] lore;

    public ItemChopper(Properties properties, Supplier<? extends EntityType<?>> type) {
        this(properties, type, 0, entity -> {}, new String[0]);
    }

    public ItemChopper(Properties properties, Supplier<? extends EntityType<?>> type, int height, Consumer<Entity> setup, String[] lore) {
        super(properties);
        this.type = type;
        this.height = height;
        this.setup = setup;
        this.lore = lore;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        Entity entity = type.get().create(context.getLevel(), EntitySpawnReason.SPAWN_ITEM_USE);
        // A type that yields no entity fails the use without consuming the item.
        if (entity == null) return InteractionResult.FAIL;
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        entity.snapTo(pos.getX() + 0.5D, pos.getY() + height, pos.getZ() + 0.5D);
        // The hook runs before addFreshEntity, so its changes are in place when the entity joins
        // the level.
        setup.accept(entity);
        context.getLevel().addFreshEntity(entity);
        // A use with no player also consumes the item.
        if (context.getPlayer() == null || !context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Lore strings are shown as literal text, not as translation keys.
        for (String line : lore) tooltip.add(Component.literal(line));
    }
}
