/*
 * Using a filter installs its id and full capacity into a gas mask: the one worn on the head, or
 * else the first one in the main inventory. The server does the install, shows a Russian
 * action-bar message and uses up one filter outside creative mode. The client only reports
 * success, and the use passes when there is no mask. The static lookups map a filter id to its
 * Russian display name and protection text, and the mask tooltip reuses them.
 */
package com.selnera;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HbmGasMaskFilterItem extends Item {
    private final String id;
    private final int capacity;

    public HbmGasMaskFilterItem(Item.Properties properties, String id, int capacity) {
        // Stack size is set to 16 whatever the given properties say.
        super(properties.stacksTo(16));
        this.id = id;
        this.capacity = capacity;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack filter = player.getItemInHand(hand);
        ItemStack mask = player.getItemBySlot(EquipmentSlot.HEAD);
        // Fall back to the first gas mask in the main inventory when none is worn.
        if (!(mask.getItem() instanceof HbmGasMaskItem)) {
            for (ItemStack stack : player.getInventory().items)
                if (stack.getItem() instanceof HbmGasMaskItem) {
                    mask = stack;
                    break;
                }
        }
        if (mask.getItem() instanceof HbmGasMaskItem) {
            if (!level.isClientSide) {
                // Any filter already in the mask is replaced, along with its remaining count.
                HbmGasMaskItem.installFilter(mask, id, capacity);
                player.displayClientMessage(Component.literal("Установлен " + displayName(id)).withStyle(ChatFormatting.GREEN), true);
                if (!player.getAbilities().instabuild) {
                    filter.shrink(1);
                }
            }
            // sidedSuccess yields SUCCESS on the client and CONSUME on the server, while only the
            // server changes the stacks.
            return InteractionResultHolder.sidedSuccess(filter, level.isClientSide);
        }
        return InteractionResultHolder.pass(filter);
    }

    public static String displayName(String id) {
        return switch (id) {
            case "gas_mask_filter_mono" -> "каталитический фильтр";
            case "gas_mask_filter_combo" -> "комбинированный фильтр";
            case "gas_mask_filter_rag" -> "тряпичный фильтр";
            case "gas_mask_filter_piss" -> "улучшенный самодельный фильтр";
            // The standard gas_mask_filter id has no case of its own and lands here, as does any
            // unknown id.
            default -> "стандартный фильтр";
        };
    }

    public static String protectionText(String id) {
        return switch (id) {
            case "gas_mask_filter_mono" -> "Защита от крупной пыли и угарного газа";
            case "gas_mask_filter_combo" -> "Максимальная защита: пыль, газы, бактерии и пары";
            case "gas_mask_filter_rag" -> "Слабая защита только от крупной пыли";
            case "gas_mask_filter_piss" -> "Средняя защита от пыли и лёгочных газов";
            default -> "Защита от крупной и мелкой пыли, асбеста, газов и бактерий";
        };
    }
}
