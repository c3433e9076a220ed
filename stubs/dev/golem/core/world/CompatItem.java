// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatItem, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** An item with the same hooks on every host: tooltip lines as a list, use, use duration and animation. */
public class CompatItem extends Item {
    public enum UseAnimation { NONE, EAT, DRINK, BLOCK, BOW }

    public CompatItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        appendCompatHoverText(stack, new CompatTooltipContext(context), lines, flag);
        lines.forEach(tooltip);
    }

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return compatUse(level, player, hand); }

    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) { return super.use(level, player, hand); }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return compatUseDuration(stack, entity); }

    protected int compatUseDuration(ItemStack stack, LivingEntity user) { return super.getUseDuration(stack, user); }

    protected UseAnimation compatUseAnimation(ItemStack stack) { return UseAnimation.NONE; }
}
