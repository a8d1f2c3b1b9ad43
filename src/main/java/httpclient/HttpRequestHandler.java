/*
 * Single-method contract that handles a RequestBuilder and reports through the given Continuation.
 */
package httpclient;

import kotlin.coroutines.Continuation;

import request.RequestBuilder;

public interface HttpRequestHandler {
    Object handleRequest(RequestBuilder request, Continuation continuation);
}
