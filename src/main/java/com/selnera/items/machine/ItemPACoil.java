package com.selnera.items.machine;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;

/** A particle accelerator coil: the better the coil, the faster the particles a magnet can hold. */
public class ItemPACoil extends CompatItem {

    public final EnumCoilType type;

    public ItemPACoil(EnumCoilType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    /** The coil type of the stack, null for anything that is no coil. */
    public static @Nullable EnumCoilType typeOf(ItemStack stack) {
        return stack.getItem() instanceof ItemPACoil coil ? coil.type : null;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Quadrupole operational range: " + type.quadMin + " - " + type.quadMax).withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.literal("Dipole operational range: " + type.diMin + " - " + type.diMax).withStyle(ChatFormatting.BLUE));
    }

    /** The coils, weakest first, with the momentum range each keeps particles in as quadrupole and as dipole. */
    public enum EnumCoilType {
        GOLD(0, 250, 0, 500), NIOBIUM(100, 1_000, 200, 2_000), BSCCO(500, 5_000, 1_000, 10_000), CHLOROPHYTE(2_500, 25_000, 5_000, 50_000);

        public final int quadMin;
        public final int quadMax;
        public final int diMin;
        public final int diMax;

        EnumCoilType(int quadMin, int quadMax, int diMin, int diMax) {
            this.quadMin = quadMin;
            this.quadMax = quadMax;
            this.diMin = diMin;
            this.diMax = diMax;
        }
    }
}
