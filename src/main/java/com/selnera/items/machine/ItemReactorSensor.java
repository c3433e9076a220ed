/*
 * Links a sensor stack to a clicked block by storing that block's position in a stack component,
 * and shows the stored position in the tooltip.
 */
package com.selnera.items.machine;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

/** The reactor sensor: used on a reactor it links to it, so that monitors can read it through the sensor. */
public class ItemReactorSensor extends CompatItem {

    /** The position of the linked reactor. */
    public static final GolemComponent<BlockPos> TARGET = GolemComponent.of("hbm", "reactor_sensor_target", BlockPos.CODEC);

    public ItemReactorSensor(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client only reports success; the position is written on the server side alone.
        if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        // Any clicked block is stored, whether it is a reactor or not, and a new click replaces
        // the earlier target.
        TARGET.set(context.getItemInHand(), context.getClickedPos());
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // A stack that was never used on a block shows no position line.
        TARGET.get(stack).ifPresent(pos -> tooltip.add(Component.literal(
                "x: " + pos.getX() + " y: " + pos.getY() + " z: " + pos.getZ()).withStyle(ChatFormatting.GRAY)));
    }
}
