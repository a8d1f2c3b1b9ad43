/*
 * Contract for turning a Function1 into an Object, installing an Object into a ClientScope, and
 * reporting a PluginKey.
 */
package httpclient;

import client.ClientScope;

import keys.PluginKey;

import kotlin.jvm.functions.Function1;

public interface HttpClientPlugin {
    Object prepare(Function1 function1);

    void install(Object object, ClientScope scope);

    PluginKey getKey();
}
