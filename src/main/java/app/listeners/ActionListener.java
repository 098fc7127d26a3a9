package app.listeners;

public abstract interface ActionListener {
    public abstract void onPrimaryAction();

    public abstract void onSecondaryAction();

    public abstract void onTertiaryAction();

}
