package unnamed;

/** The auto white balance state of a capture. */
public interface WhiteBalanceState {
}
