/*
 * Adds Russian-language tooltip lines to the reactor-related items listed in a fixed table. When a
 * tooltip is built, the single event handler looks up the item's registry path in that table.
 * Listed items get a gray description line. Column-type items also get a dark-gray height note,
 * and fuel channels get a yellow lid warning.
 */
package com.selnera;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * The annotation lets the event bus find the static handler below on its own, so nothing has to
 * register or create an instance of this class.
 */
@EventBusSubscriber(modid = "hbm")
public final class HbmRbmkTooltips {

    /**
     * Keys are bare registry paths with no namespace. Map.ofEntries builds an immutable map and
     * throws when the class loads if a key appears twice. A missing key makes get return null,
     * which the handler uses as its "not listed" signal.
     */
    private static final Map<String, String> DESCRIPTIONS = Map.ofEntries(
            Map.entry("machine_waste_drum", "Бассейн выдержки: окружите водой для охлаждения 12 горячих или отработанных стержней"),
            Map.entry("rbmk_fuel_empty", "Пустая циркониевая оболочка: заполните восемью одинаковыми топливными биллетами"),
            Map.entry("rbmk_lid", "Стальная крышка: экранирует открытый нейтронный поток канала"),
            Map.entry("rbmk_lid_glass", "Стеклянная крышка: экранирует канал и оставляет стержень видимым"),
            Map.entry("rbmk_tool", "Инструмент привязки: сначала выберите колонну, затем панель РБМК"),
            Map.entry("rbmk_rod", "Топливный канал: реакция, выгорание, ксенон и тепло оболочки"),
            Map.entry("rbmk_rod_mod", "Модерированный топливный канал: замедляет быстрые нейтроны"),
            Map.entry("rbmk_rod_reasim", "ReaSim-топливный канал с водяным охлаждением"),
            Map.entry("rbmk_rod_reasim_mod", "Модерированный ReaSim-топливный канал"),
            Map.entry("rbmk_control", "Ручной управляющий стержень; 0% полностью глушит поток"),
            Map.entry("rbmk_control_mod", "Модерированный управляющий стержень"),
            Map.entry("rbmk_control_reasim", "ReaSim-управляющий стержень"),
            Map.entry("rbmk_control_auto", "Автоматический управляющий стержень по температурной кривой"),
            Map.entry("rbmk_control_reasim_auto", "Автоматический ReaSim-стержень"),
            Map.entry("rbmk_boiler", "Бойлер РБМК: вода → пар / горячий / сверхгорячий / ультрагорячий пар"),
            Map.entry("rbmk_moderator", "Графитовый замедлитель: быстрые нейтроны → медленные"),
            Map.entry("rbmk_reflector", "Отражает нейтронный поток обратно в активную зону"),
            Map.entry("rbmk_absorber", "Поглощает нейтроны и преобразует поток в тепло"),
            Map.entry("rbmk_blank", "Пустая технологическая колонна для теплоносителя"),
            Map.entry("rbmk_cooler", "Охладитель: 4000 mB холодного/горячего PF-метила"),
            Map.entry("rbmk_heater", "Теплообменник: нагревает воду, нефть, теплоноситель и специальные жидкости"),
            Map.entry("rbmk_outgasser", "Нейтронный облучатель: трансмутация предметов и получение газов"),
            Map.entry("rbmk_autoloader", "Автозамена стержней по заданному остатку топлива"),
            Map.entry("rbmk_storage", "Буферное хранилище стержней для мостового крана"),
            Map.entry("rbmk_loader", "Жидкостный порт к технологической колонне сверху"),
            Map.entry("rbmk_steam_inlet", "Коллектор воды ReaSim: ёмкость 32000 mB"),
            Map.entry("rbmk_steam_outlet", "Коллектор сверхгорячего пара ReaSim: ёмкость 32000 mB"),
            Map.entry("rbmk_console", "Центральная панель группового управления и аварийного SCRAM"),
            Map.entry("rbmk_crane_console", "Пульт мостового крана для загрузки и выгрузки стержней"),
            Map.entry("rbmk_gauge", "RTTY-аналоговый индикатор параметров"),
            Map.entry("rbmk_graph", "RTTY-график истории параметров"),
            Map.entry("rbmk_terminal", "RTTY-терминал передачи команд и значений"),
            Map.entry("rbmk_key_pad", "Программируемая RTTY-панель кнопок"),
            Map.entry("rbmk_lever", "Программируемая RTTY-панель рычагов"),
            Map.entry("rbmk_indicator", "RTTY-световые индикаторы"),
            Map.entry("rbmk_numitron", "RTTY-цифровой дисплей"),
            Map.entry("rbmk_display", "Экран карты активной зоны"),
            Map.entry("rbmk_display_blank", "Дополнительная секция экрана активной зоны")
    );

    /**
     * The private constructor keeps the class from being created, since it has only static
     * members.
     */
    private HbmRbmkTooltips() {
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        // getPath drops the namespace, so "hbm:rbmk_rod" becomes "rbmk_rod". An item with the same
        // path in any other namespace would get the same text.
        String id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem()).getPath();
        String text = DESCRIPTIONS.get(id);

        // Returning early here means the checks below only ever see ids that are keys in the
        // table.
        if (text == null) {
            return;
        }

        // The line is appended after whatever lines the tooltip already holds.
        event.getToolTip().add(Component.literal(text).withStyle(ChatFormatting.GRAY));

        // The prefix tests match all four "rbmk_rod…" keys and all five "rbmk_control…" keys. The
        // other five are exact matches, giving fourteen items in total. For example,
        // "rbmk_control_reasim_auto" qualifies through its prefix, while "rbmk_crane_console" does
        // not.
        if (id.startsWith("rbmk_rod") || id.startsWith("rbmk_control")
                || id.equals("rbmk_boiler") || id.equals("rbmk_blank")
                || id.equals("rbmk_moderator") || id.equals("rbmk_reflector")
                || id.equals("rbmk_absorber")) {
            event.getToolTip().add(Component.literal("Высота конструкции: 5 блоков")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        // These are exact matches, so control rods are excluded even though they share the
        // prefix-based height note. Each of these four fuel channels ends up with three tooltip
        // lines.
        if (id.equals("rbmk_rod") || id.equals("rbmk_rod_mod")
                || id.equals("rbmk_rod_reasim") || id.equals("rbmk_rod_reasim_mod")) {
            event.getToolTip().add(Component.literal("Требуется крышка для экранирования открытого потока")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }
}
