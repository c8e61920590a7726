// Stand-in for the game's type of the same name: not the real one. The stand-in has no registries
// to look up, so it passes no provider.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
