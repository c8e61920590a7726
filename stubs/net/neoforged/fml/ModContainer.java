// Stand-in for the loader's class of the same name: not the real one. The mod calls none of its
// members.
package net.neoforged.fml;

public class ModContainer {
}
