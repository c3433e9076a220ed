/*
 * Tooltip and right-click handling for a satellite item go through two replaceable hooks, DESCRIBE
 * and USE. appendHoverText wraps the aqua frequency line in a Runnable. It runs that line itself
 * for stacks without a satellite type, and otherwise hands it to DESCRIBE. use always asks USE
 * first and falls back to vanilla behaviour only for untyped stacks the hook passes on.
 */
package com.selnera.items.special;

import com.selnera.items.SatelliteFrequencyProvider;
import com.selnera.registration.OverridePoint;
import com.selnera.saveddata.satellites.SatelliteType;
import com.selnera.util.RegistryUtil;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class SatelliteItem extends Item implements SatelliteFrequencyProvider {

    public static final OverridePoint<Describer> DESCRIBE = OverridePoint.of(
            RegistryUtil.id("satellite_describe"),
            (stack, type, context, flag, adder, ntm) -> ntm.run()
    );
    /**
     * The default returns PASS. For an untyped stack this makes use() fall through to Item.use,
     * while a typed stack gets PASS back unchanged.
     */
    public static final OverridePoint<Use> USE = OverridePoint.of(
            RegistryUtil.id("satellite_use"),
            (stack, type, level, player, hand) -> InteractionResult.PASS
    );

    public SatelliteItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> adder, TooltipFlag flag) {
        // Deferred so a describer can emit the frequency line before or after its own lines, or
        // leave it out by never calling run.
        final Runnable ntm = () -> adder.accept(Component.translatable("satchip.frequency")
            .append(": " + SatelliteFrequencyProvider.frequency(stack)).withStyle(ChatFormatting.AQUA));
        SatelliteType type = SatelliteType.fromStack(stack);
        if (type == null) {
            ntm.run();
            return;
        }
        DESCRIBE.get().describe(stack, type, context, flag, adder, ntm);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        SatelliteType type = SatelliteType.fromStack(stack);
        // The hook sees null types too, so an override can claim untyped stacks by returning
        // anything other than PASS.
        InteractionResult result = USE.get().use(stack, type, level, player, hand);
        if (type == null && result == InteractionResult.PASS) {
            return super.use(level, player, hand);
        }
        return result;
    }

    @FunctionalInterface
    public interface Describer {
        void describe(ItemStack stack, SatelliteType type, TooltipContext context, TooltipFlag flag,
                      Consumer<Component> adder, Runnable ntm);
    }

    @FunctionalInterface
    public interface Use {
        InteractionResult use(ItemStack stack, @Nullable SatelliteType type, Level level, Player player, InteractionHand hand);
    }
}
