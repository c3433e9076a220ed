// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.rei.ReiClientPlugin, which no registry serves. Only what the mod calls.
package dev.golem.core.rei;

import dev.golem.core.viewer.Subtypes;
import dev.golem.core.viewer.ViewerPlugin;
import dev.golem.core.viewer.ViewerRegistry;

import java.util.function.Consumer;

/**
 * The client REI plugin of a mod: REI constructs it once the game's content is registered, which
 * hands every stage of the mod's {@link ViewerPlugin}, and its subtypes, to the viewer.
 */
public abstract class ReiClientPlugin {

    protected ReiClientPlugin(ViewerPlugin plugin, Consumer<Subtypes> subtypes) {
        ViewerRegistry v = ViewerRegistry.INSTANCE;
        subtypes.accept(v.subtypeSink());
        plugin.ingredients(v.ingredientSink());
        plugin.categories(v.categorySink());
        plugin.recipes(v.recipeSink());
        plugin.clickAreas(v.clickAreaSink());
        plugin.transfers(v.transferSink());
        plugin.stations(v.stationSink());
        plugin.hidden(v.hiddenSink());
        plugin.runtime(v.runtime("REI"));
    }
}
