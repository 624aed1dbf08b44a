// Stand-in for the support library's web message.
package messaging;

import support.MultiplexedHandler;

public class WebMessageData {
    public String text;
    /** 0 for a string message, 1 for an array buffer. */
    public int type;
    public byte[] arrayBuffer;
    public MultiplexedHandler[] ports;

    public WebMessageData() {
    }

    public WebMessageData(String text) {
        this.text = text;
    }
}
