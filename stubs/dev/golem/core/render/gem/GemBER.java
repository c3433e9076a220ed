// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.gem.GemBER, which no registry serves. Only what the mod calls.
package dev.golem.core.render.gem;

public class GemBER<T, U> {}
