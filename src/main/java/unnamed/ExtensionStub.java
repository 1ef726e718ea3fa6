/*
 * Declares no members, so it behaves exactly as ExtensionBase under its own type.
 */
package unnamed;

public class ExtensionStub extends ExtensionBase {
}
