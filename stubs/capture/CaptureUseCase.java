// Stand-in for a camera library's capture use case.
package capture;

import java.util.concurrent.atomic.AtomicReference;

public class CaptureUseCase {
    public final AtomicReference<Integer> pendingValue = new AtomicReference<>();
    public int configuredValue;
    public int appliedValue;

    public int currentValue() {
        return appliedValue;
    }

    public void applyValue() {
        appliedValue = configuredValue;
    }
}
