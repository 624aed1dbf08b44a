// Stand-in for a camera library's mutable config.
package camera;

import java.util.HashMap;

public class MutableConfig extends OptionsBundle {
    public MutableConfig() {
        super(new HashMap<>());
    }

    public void insertOption(ConfigOption option, Object value) {
        options.put(option, value);
    }
}
