// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/** A text with a style and the parts appended to it. */
public class Component {
    private final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }

    public static Component empty() { return new Component(""); }

    public Component append(Component part) {
        siblings.add(part);
        return this;
    }

    public Component copy() {
        Component c = new Component(text).withStyle(style);
        siblings.forEach(s -> c.append(s.copy()));
        return c;
    }

    public Component withStyle(Style style) {
        this.style = style;
        return this;
    }

    public Style getStyle() { return style; }

    /** All its text, its parts' included. */
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    /** Each non-empty piece of text with the colour it shows in. */
    public List<Component> toFlatList() {
        List<Component> out = new ArrayList<>();
        flatten(style, out);
        return out;
    }

    private void flatten(Style inherited, List<Component> out) {
        Style own = style.getColor() != null ? style : inherited;
        if (!text.isEmpty()) out.add(new Component(text).withStyle(own));
        siblings.forEach(s -> s.flatten(own, out));
    }
}
