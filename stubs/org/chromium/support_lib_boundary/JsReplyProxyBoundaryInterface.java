// Stand-in for the WebView provider's reply-proxy boundary.
package org.chromium.support_lib_boundary;

/**
 * Declares no methods here, unlike the provider's interface, which has postMessage.
 */
public interface JsReplyProxyBoundaryInterface extends IsomorphicObjectBoundaryInterface {
}
