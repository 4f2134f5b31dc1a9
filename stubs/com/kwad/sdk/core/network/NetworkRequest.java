// Stand-in for the content SDK's base of a request to its content server.
package com.kwad.sdk.core.network;

public abstract class NetworkRequest {
}
