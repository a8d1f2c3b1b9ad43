// Stand-in for the payment-components SDK (com.garvatro, not published): which PSP environment
// the components talk to.
package com.garvatro.components.interfaces

enum class Environment {
    PRODUCTION,
    SANDBOX,
}
