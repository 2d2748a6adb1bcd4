// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level.block.entity;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private boolean waxed;

    public SignText getFrontText() { return frontText; }

    public SignText getBackText() { return backText; }

    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text; else backText = text;
        return true;
    }

    public boolean setWaxed(boolean waxed) {
        this.waxed = waxed;
        return true;
    }

    public boolean isWaxed() { return waxed; }
}
