/*
 * REI common-side plugin that passes only the shared subtype registration callback to its base
 * class; no recipe viewer is supplied on this side.
 */
package com.selnera.handler.rei;

import com.selnera.handler.jei.HbmViewerSubtypes;

import dev.golem.core.rei.ReiCommonPlugin;

import me.shedaniel.rei.forge.REIPluginCommon;

@REIPluginCommon
public final class HbmReiCommonPlugin extends ReiCommonPlugin {

    public HbmReiCommonPlugin() {
        super(HbmViewerSubtypes::register);
    }
}
