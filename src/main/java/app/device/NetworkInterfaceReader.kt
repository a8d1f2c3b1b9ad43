package app.device

import java.net.NetworkInterface
import java.util.Collections

class NetworkInterfaceReader(
  source: NetworkSource,
) : () -> Any? {
  override fun invoke(): Any? {
    // An interface whose name or state throws is dropped, not reported.
    return Collections.list(NetworkInterface.getNetworkInterfaces()).toList().mapNotNull { network ->
      val result = runCatching { InterfaceInfo(network.name, network.isUp) }.getOrNull()
      result
    }
  }
}
