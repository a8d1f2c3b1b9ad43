/*
 * Holds one read-only Environment, fixed at construction.
 */
package checkout.network

import com.garvatro.components.interfaces.Environment

class EnvironmentHolder(val environment: Environment)
