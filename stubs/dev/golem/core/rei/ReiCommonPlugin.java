// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.rei.ReiCommonPlugin, which no registry serves. Only what the mod calls.
package dev.golem.core.rei;

import dev.golem.core.viewer.Subtypes;
import dev.golem.core.viewer.ViewerRegistry;

import java.util.function.Consumer;

import me.shedaniel.rei.api.common.plugins.REICommonPlugin;

/** The common REI plugin of a mod: REI constructs it, which hands the mod's subtypes to the viewer. */
public abstract class ReiCommonPlugin implements REICommonPlugin {

    protected ReiCommonPlugin(Consumer<Subtypes> subtypes) {
        subtypes.accept(ViewerRegistry.INSTANCE.subtypeSink());
    }
}
