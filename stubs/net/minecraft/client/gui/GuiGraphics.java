// Stand-in for the game's renderer of the same name: not the real one. It draws nothing and keeps
// one line for each fill, string and tooltip that it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d color %08X", minX, minY, maxX, maxY, color));
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(String.format("text \"%s\" at %d,%d color %08X", text, x, y, color));
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        lines.forEach(line -> drawn.add(String.format("tooltip \"%s\" at %d,%d", line.getString(), mouseX, mouseY)));
    }
}
