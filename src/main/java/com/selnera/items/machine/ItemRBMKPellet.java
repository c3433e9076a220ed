package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * RBMK fuel pellets, as a rod breaks down into: five depletion stages, each fresh or xenon-poisoned.
 * A stack's variant is its depletion plus 5 when poisoned, 0 to 9.
 */
public class ItemRBMKPellet extends CompatItem {

    private final boolean xenonEnabled;

    public ItemRBMKPellet(Properties properties, boolean xenonEnabled) {
        super(properties);
        this.xenonEnabled = xenonEnabled;
    }

    /** Whether this pellet comes in poisoned variants. */
    public boolean isXenonEnabled() {
        return xenonEnabled;
    }

    /** The stack's variant, 0 to 9. */
    public int getVariant(ItemStack stack) {
        Stage stage = ModDataComponents.RBMK_PELLET.getOr(stack, Stage.FRESH);
        return rectify(stage.depletion() + (stage.xenon() && xenonEnabled ? 5 : 0));
    }

    /** Pellets of the given variant. */
    public ItemStack of(int variant) {
        ItemStack stack = new ItemStack(this);
        int meta = rectify(variant);
        Stage stage = new Stage(meta % 5, hasXenon(meta) && xenonEnabled);
        if (!stage.equals(Stage.FRESH)) ModDataComponents.RBMK_PELLET.set(stack, stage);
        return stack;
    }

    /** A variant brought into 0 to 9. */
    public static int rectify(int variant) {
        return Math.max(0, Math.min(9, variant));
    }

    public static boolean hasXenon(int variant) {
        return variant >= 5;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        int meta = getVariant(stack);
        tooltip.add(Component.translatable("item.hbm.rbmk_pellet.depletion" + meta % 5).withStyle(ChatFormatting.GREEN));
        if (hasXenon(meta)) tooltip.add(Component.translatable("item.hbm.rbmk_pellet.xenon").withStyle(ChatFormatting.DARK_PURPLE));
    }

    /** A pellet's depletion stage, 0 fresh to 4, and whether it is xenon-poisoned. */
    public record Stage(int depletion, boolean xenon) {
        public static final Stage FRESH = new Stage(0, false);

        public static final Codec<Stage> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.intRange(0, 4).fieldOf("depletion").forGetter(Stage::depletion),
                Codec.BOOL.optionalFieldOf("xenon", false).forGetter(Stage::xenon)
        ).apply(i, Stage::new));
    }
}
