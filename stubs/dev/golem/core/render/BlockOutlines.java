// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.BlockOutlines, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

public class BlockOutlines {}
