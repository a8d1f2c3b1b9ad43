package app.orders

import com.renravia.labellevie.data.repositories.MemberRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs once an order is paid: the cached member is fetched again, so its order count, credits and
 * promo codes follow the new order.
 */
object OrderCompletionHandler {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun onOrderCompleted() {
        scope.launch {
            MemberRepository().fetchMember(forceRefresh = true).collect { }
        }
    }
}
