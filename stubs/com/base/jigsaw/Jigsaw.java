package com.base.jigsaw;

/**
 * Stand-in for the jigsaw module's entry: its view config, closed (none) unless
 * {@link #setViewConfig} sets one.
 */
public class Jigsaw {

    public static class ViewConfig {

        private final boolean open;

        public ViewConfig(boolean open) {
            this.open = open;
        }

        public boolean isOpen() {
            return open;
        }
    }

    private static final Jigsaw INSTANCE = new Jigsaw();

    private ViewConfig viewConfig;

    public static Jigsaw getInstance() {
        return INSTANCE;
    }

    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }
}
