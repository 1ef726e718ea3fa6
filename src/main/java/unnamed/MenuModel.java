package unnamed;

/** A menu and its items. */
public interface MenuModel {
}
