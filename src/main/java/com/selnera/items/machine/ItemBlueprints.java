package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;
import com.selnera.items.ModMachineItems;
import com.selnera.items.ModelState;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;

/**
 * Blueprints: they unlock the recipes of one blueprint pool in the machines that take them. The
 * plain blueprints carry their pool on the stack; a fixed blueprint always stands for its own.
 */
public class ItemBlueprints extends CompatItem implements ModelState {

    private final @Nullable String fixedPool;

    public ItemBlueprints(Properties properties, @Nullable String fixedPool) {
        super(properties);
        this.fixedPool = fixedPool;
    }

    /** The pool the stack stands for, null for anything that is no blueprint or carries none. */
    public static @Nullable String grabPool(ItemStack stack) {
        if (stack.isEmpty() || !(stack.getItem() instanceof ItemBlueprints blueprints)) return null;
        return blueprints.fixedPool != null ? blueprints.fixedPool : ModDataComponents.BLUEPRINT_POOL.get(stack).orElse(null);
    }

    /** Blueprints of the given pool. */
    public static ItemStack make(String pool) {
        ItemStack stack = new ItemStack(ModMachineItems.blueprints.get());
        ModDataComponents.BLUEPRINT_POOL.set(stack, pool);
        return stack;
    }

    /** Discovered, secret and 528-mode pools get their own look: 1, 2 and 3; any other pool 0. */
    @Override
    public int modelState(ItemStack stack) {
        String pool = grabPool(stack);
        if (pool == null) return 0;
        if (pool.startsWith("discover.")) return 1;
        if (pool.startsWith("secret.")) return 2;
        if (pool.startsWith("528.")) return 3;
        return 0;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        String pool = grabPool(stack);
        if (pool == null) return;
        tooltip.add(Component.translatableWithFallback("item.hbm.blueprints.pool." + pool, pool).withStyle(ChatFormatting.YELLOW));
    }
}
