// Stand-in for the WebView provider's message-port boundary.
package org.chromium.support_lib_boundary;

/**
 * Declares no methods here, unlike the provider's interface, which posts, closes and sets a
 * message callback.
 */
public interface WebMessagePortBoundaryInterface {
}
