// Stand-in for the game's class of the same name: not the real one. A chat text, kept as a plain
// string with its formatting codes.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
