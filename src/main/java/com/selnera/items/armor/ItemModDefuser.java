package com.selnera.items.armor;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The golden defuser: worn as a mod (or set on a pedestal) it defuses creepers close by for good.
 * A defused creeper carries a tag and never swells again.
 */
public class ItemModDefuser extends ItemArmorMod {

    private static final String DEFUSED = "hbm_defused";

    public ItemModDefuser(Item.Properties props) {
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.YELLOW, "Defuses creepers nearby"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.YELLOW, stack, " (Defuses creepers)"));
    }

    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        if (entity.level().isClientSide() || entity.tickCount % 20 != 0) return;
        for (Creeper creeper : entity.level().getEntitiesOfClass(Creeper.class, entity.getBoundingBox().inflate(5))) {
            castrateCreeper(creeper, entity instanceof Player player ? player : null, true);
        }
    }

    /**
     * Defuses the creeper for good; with {@code sound} a click is played to the one who did it.
     * A creeper that is already defused is left alone.
     */
    public static void castrateCreeper(Creeper creeper, Player player, boolean sound) {
        if (!creeper.addTag(DEFUSED)) return;
        creeper.setSwellDir(-1);
        if (sound && player != null) {
            creeper.level().playSound(null, creeper.getX(), creeper.getY(), creeper.getZ(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    /** Keeps a defused creeper from swelling; run each tick for every creeper. */
    public static void tickDefused(Creeper creeper) {
        if (creeper.getTags().contains(DEFUSED)) creeper.setSwellDir(-1);
    }
}
