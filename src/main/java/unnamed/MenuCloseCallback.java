package unnamed;

/** Is told when a menu closes and when a submenu is about to open. */
public interface MenuCloseCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel menu);
}
