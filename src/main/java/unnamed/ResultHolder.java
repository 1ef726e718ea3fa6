package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Holds the result of a call until its value is delivered. */
public final class ResultHolder {
    public final MethodChannel.Result result;

    public ResultHolder(MethodChannel.Result result) {
        this.result = result;
    }
}
