package resources

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renravia.labellevie.R

/**
 * The address list's way to the address form when an address has to be created.
 */
class ActionNeedCreateAddressFragmentDirections private constructor() {
    companion object {
        /**
         * Its Bundle is kept, so a caller can add the flags the form reads.
         */
        fun actionNeedCreateAddressFragment(): NavDirections = object : NavDirections {
            override val actionId: Int = R.id.actionNeedCreateAddressFragment
            override val arguments: Bundle = Bundle()
        }
    }
}
