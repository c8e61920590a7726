// Stand-in for the game's class of the same name: not the real one. Nothing is measured or drawn
// with it here.
package net.minecraft.client.gui;

public class Font {
}
