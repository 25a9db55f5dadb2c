/*
 * Abstract blocking client that takes a request type, returns a matching response type and reports
 * failures as NetworkException.
 */
package com.velrerel.kit.net;

public abstract class HttpClient<Req extends Request, Res extends Response> {
    public abstract Res execute(Req request) throws NetworkException;
}
